/*
 * Target of the DFU service notification: it injects itself, relaunches SplashScreenActivity in a
 * new task with the same extras when it is alone in its task, and finishes at once. inject links
 * the retained saved-state holder to this activity's view-model creation extras, which onDestroy
 * clears.
 */
package com.tallalia.assioma.repositories.services.notifications;

import savedstate.SavedStateHolder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import componentmanagers.ActivityComponentManager;
import componentmanagers.RetainedComponentViewModel;

import shared.SupportFunctions;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import components.ComponentManager;

import androidx.activity.ComponentActivity;

import com.tallalia.assioma.features.navigation.SplashScreenActivity;

import androidx.appcompat.app.AppCompatActivity;

import routes.InjectOnContextListener;

import retained.RetainedViewModelFactory;

public final class NotificationActivity extends AppCompatActivity implements ComponentManager {
    public boolean injected;
    public final Object lock = new Object();
    public volatile ActivityComponentManager componentManager;
    public SavedStateHolder viewModelHolder;

    /**
     * Registers an InjectOnContextListener so it runs once the activity's context becomes
     * available.
     */
    public NotificationActivity() {
        addOnContextAvailableListener(new InjectOnContextListener(this, 2));
    }

    /**
     * Runs the platform onCreate, then, only when the application is a ComponentManager, gets the
     * RetainedComponentViewModel from a ViewModelProvider on this activity and keeps its
     * SavedStateHolder.
     */
    public final void inject(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getApplication() instanceof ComponentManager) {
            ActivityComponentManager retainedComponentManager = (ActivityComponentManager) componentManager().delegate;
            ComponentActivity owner = (ComponentActivity) retainedComponentManager.activity;
            SavedStateHolder handle = ((RetainedComponentViewModel) new ViewModelProvider(owner, new RetainedViewModelFactory((ComponentActivity) retainedComponentManager.delegate)).get(Reflection.getOrCreateKotlinClass(RetainedComponentViewModel.class))).savedStateHolder;
            this.viewModelHolder = handle;
            // Extras are set only when absent, so a holder that already has some keeps them.
            if (handle.extras == null) {
                handle.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    /**
     * Built lazily with double-checked locking on lock; the volatile field lets other threads see
     * a complete manager.
     */
    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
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
        return SupportFunctions.activityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // inject already calls super.onCreate, so it is not called again here.
        inject(savedInstanceState);
        // Opened from the notification with no app task behind it: open the launcher activity with the same extras
        if (isTaskRoot()) {
            Intent intent = new Intent(this, SplashScreenActivity.class);
            // Needed to start the app as a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle extras = getIntent().getExtras();
            // Throws if the launching intent has no extras, so the notification must supply some.
            Intrinsics.checkNotNull(extras);
            intent.putExtras(extras);
            startActivity(intent);
        }
        // Reached in both branches, so this activity never stays open.
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the extras set in inject so the retained holder does not keep them after this
        // activity is destroyed.
        SavedStateHolder viewModelHandle = this.viewModelHolder;
        if (viewModelHandle != null) {
            viewModelHandle.extras = null;
        }
    }
}
