package com.tallalia.assioma.repositories.services.notifications;

import handles.ViewModelHandle;

import runtime.Intrinsics;
import runtime.Reflection;

import components.ActivityComponentManager;
import components.ActivityViewModel;

import factories.ViewModelFactories;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import generated.GeneratedComponentManager;

import activity.ComponentActivity;

import com.tallalia.assioma.TallaliaApplication;

import appcompat.AppCompatActivity;

import listeners.ContextAvailableListener;

import viewmodelfactory.HiltViewModelFactory;

/**
 * Trampoline opened from the DFU notification; it finishes at once after optionally starting the
 * app.
 */
public final class NotificationActivity extends AppCompatActivity implements GeneratedComponentManager {
    public boolean injected;
    public final Object lock = new Object();
    public volatile ActivityComponentManager componentManager;
    public ViewModelHandle viewModelHolder;

    public NotificationActivity() {
        // Registered in the constructor so it fires when the context becomes available, before
        // onCreate.
        addOnContextAvailableListener(new ContextAvailableListener(this, 2));
    }

    public final void inject(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an application that provides generated components can supply the retained component
        // manager.
        if (getApplication() instanceof GeneratedComponentManager) {
            ActivityComponentManager retainedComponentManager = (ActivityComponentManager) componentManager().state;
            ComponentActivity owner = (ComponentActivity) retainedComponentManager.owner;
            ViewModelHandle handle = ((ActivityViewModel) new ViewModelProvider(owner, new HiltViewModelFactory(1, (ComponentActivity) retainedComponentManager.state)).get(Reflection.getOrCreateKotlinClass(ActivityViewModel.class))).handle;
            this.viewModelHolder = handle;
            // Extras are filled only once; onDestroy clears them.
            if (handle.extras == null) {
                handle.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.create(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        inject(savedInstanceState);
        // Opened from the notification with no app task behind it: launch the app with the same extras
        if (isTaskRoot()) {
            Intent intent = new Intent(this, TallaliaApplication.class);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed to start the app as a new task.
            intent.addFlags(268435456);
            Bundle extras = getIntent().getExtras();
            // Throws if the notification intent carries no extras.
            Intrinsics.checkNotNull(extras);
            intent.putExtras(extras);
            startActivity(intent);
        }
        // Finishes in every case, so this activity never stays on screen.
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ViewModelHandle viewModelHandle = this.viewModelHolder;
        if (viewModelHandle != null) {
            // Dropping the extras releases them when the activity goes away.
            viewModelHandle.extras = null;
        }
    }
}
