package com.tallalia.assioma.features.navigation;

import activities.HostComponentActivity;

import activitycompose.ContentLayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.X_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.h0_2;

import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;
import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

import compat.CompatActivity;

import componentmanagers.ActivityComponentManager;
import componentmanagers.RetainedComponentViewModel;

import components.ComponentManager;

import composeruntime.ComposableBlock;

import composeui.ComposeHostView;

import flows.MutableFlow;

import java.io.Serializable;

import kotlinsupport.Checks;
import kotlinsupport.ClassRefs;

import lambdas.MainContent;

import mainscreen.MainViewModel;

import navigator.AppNavigator;

import persistence.LocalPersistence;

import preferences.PreferencesStore;

import retained.RetainedViewModelFactory;

import routes.InjectOnContextListener;
import routes.MainHost;
import routes.ViewModelArgsProducer;

import savedstate.SavedStateHolder;

import savedstatetree.SavedStateTree;

import shared.SupportFunctions;

import viewmodellazy.LazyViewModel;

/**
 * Hosts the Compose content and forwards survey activity results to MainViewModel.
 */
public final class MainActivity extends CompatActivity implements MainHost, ComponentManager {

    public SurveyMonkey surveyMonkey;

    public AppNavigator navigator;

    public LocalPersistence localPersistence;

    public PreferencesStore preferencesStore;

    public SavedStateHolder surveyViewModel;

    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public final LazyViewModel viewModel;

    public MainActivity() {
        // Registered in the constructor so the listener is in place before onCreate makes the
        // context available.
        addOnContextAvailableListener(new InjectOnContextListener(this, 0));
        ViewModelArgsProducer factoryProducer = new ViewModelArgsProducer(this, 0);
        // MainViewModel is not built here; onActivityResult obtains it through getValue().
        this.viewModel = new LazyViewModel(ClassRefs.kotlinClassOf(MainViewModel.class), new ViewModelArgsProducer(this, 1), factoryProducer, new ViewModelArgsProducer(this, 2));
    }

    @Override
    public final e0_2 getDefaultViewModelProviderFactory() {
        return SupportFunctions.activityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked locking: the volatile field makes a manager built by one thread fully visible
     * to others, and the lock ensures only one is built.
     */
    public final ActivityComponentManager activityComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return this.componentManager;
    }

    public final void initViewModel(Bundle bundle) {
        // super.onCreate runs here, before the retained holder is looked up; onCreate relies on
        // this and must not call it a second time.
        super.onCreate(bundle);
        // Skipped when the Application is not a component manager, which leaves surveyViewModel
        // null; onDestroy allows for that.
        if (getApplication() instanceof ComponentManager) {
            ActivityComponentManager retainedManager = (ActivityComponentManager) activityComponent().delegate;
            HostComponentActivity owner = (HostComponentActivity) retainedManager.activity;
            SavedStateHolder holder = ((RetainedComponentViewModel) new h0_2(owner, new RetainedViewModelFactory(1, (HostComponentActivity) retainedManager.delegate)).v(ClassRefs.kotlinClassOf(RetainedComponentViewModel.class))).savedStateHolder;
            this.surveyViewModel = holder;
            // Extras are set only when absent, so a holder retained across recreation keeps its
            // current value until onDestroy clears it.
            if (holder.extras == null) {
                holder.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Survey result: TRUE when completed, FALSE when cancelled without a client error.
        if (requestCode == 1000) {
            LazyViewModel lazyViewModel = this.viewModel;
            Boolean completed;
            MutableFlow surveyResult;
            // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; any other result code leaves
            // the survey state unchanged.
            if (resultCode != -1) {
                if (resultCode != 0) {
                    return;
                }
                // A null intent or a missing or foreign extra counts as no error, so the cancel is
                // still reported as FALSE.
                Serializable serializableExtra = intent != null ? intent.getSerializableExtra("smError") : null;
                SMError error = serializableExtra instanceof SMError ? (SMError) serializableExtra : null;
                if (Checks.areEqual(error != null ? error.domain : null, "SurveyMonkeySDK_ClientError")) {
                    return;
                }
                MainViewModel mainViewModel = (MainViewModel) lazyViewModel.getValue();
                completed = Boolean.FALSE;
                surveyResult = mainViewModel.surveyResult;
            } else {
                if (intent != null) {
                    intent.getStringExtra("smRespondent");
                }
                MainViewModel mainViewModel = (MainViewModel) lazyViewModel.getValue();
                completed = Boolean.TRUE;
                surveyResult = mainViewModel.surveyResult;
            }
            // Both branches share this update; only the completed value differs.
            surveyResult.updateState(null, completed);
            surveyResult.emitValue(null);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        initViewModel(bundle);
        this.surveyMonkey = new SurveyMonkey();
        MainContent mainContent = new MainContent(9, this);
        ComposableBlock content = new ComposableBlock(542038122, mainContent, true);
        ViewGroup.LayoutParams defaultParams = ContentLayout.DEFAULT_PARAMS;
        // Reuses a Compose host already sitting as the first child of the content frame, swapping
        // its content instead of adding a second view.
        View childAt = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeHostView existingView = childAt instanceof ComposeHostView ? (ComposeHostView) childAt : null;
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(content);
        } else {
            ComposeHostView composeView = new ComposeHostView(this);
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
            View decorView = getWindow().getDecorView();
            // Each owner is attached to the decor view only when none is present, so owners set
            // elsewhere are left in place.
            if (X_2.g(decorView) == null) {
                X_2.m(decorView, this);
            }
            if (X_2.h(decorView) == null) {
                X_2.n(decorView, this);
            }
            if (SavedStateTree.find(decorView) == null) {
                SavedStateTree.set(decorView, this);
            }
            setContentView(composeView, ContentLayout.DEFAULT_PARAMS);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHolder holder = this.surveyViewModel;
        if (holder != null) {
            // Drops the creation extras set in initViewModel so the retained holder does not keep
            // this activity's values after it is destroyed.
            holder.extras = null;
        }
    }

    @Override
    public final Object generatedComponent() {
        return activityComponent().generatedComponent();
    }
}
