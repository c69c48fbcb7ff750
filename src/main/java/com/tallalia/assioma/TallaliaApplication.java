/*
 * Application that fills its dependency fields from the singleton component and then starts
 * background work. onCreate calls inject, which reads the dispatcher provider, local persistence,
 * preferences store and settings repository from the component once and then runs the superclass
 * onCreate. Crash collection and analytics are set up next, and a StartupJob is launched on the IO
 * dispatcher last. generatedComponent hands out the same component through the ComponentManager
 * interface.
 */
package com.tallalia.assioma;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import appcomponents.ComponentSupplier;

import application.SingletonComponentImpl;
import application.StartupJob;

import com.google.firebase.analytics.FirebaseAnalytics;

import componentmanagers.ApplicationComponentManager;

import components.ComponentManager;

import dispatchers.DispatcherModule;
import dispatchers.DispatcherProvider;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import persistence.LocalPersistence;

import preferences.PreferencesStore;

import settings.AppSettingsRepository;

public final class TallaliaApplication extends BeProApplication implements ComponentManager {

    public DispatcherProvider dispatcherProvider;

    public LocalPersistence localPersistence;

    public PreferencesStore preferencesStore;

    public AppSettingsRepository appSettings;

    /**
     * Holds the component that inject casts and reads, and that generatedComponent returns.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier(this));

    /**
     * Once true, a later inject call skips reading the component but still runs super.onCreate.
     */
    public boolean isInjected = false;

    /**
     * Before inject has run, throws Kotlin's uninitialized-property exception naming the field
     * instead of returning null; the throw null after it is never reached.
     */
    public final LocalPersistence getLocalPersistence() {
        LocalPersistence persistence = this.localPersistence;
        if (persistence != null) {
            return persistence;
        }
        Intrinsics.throwUninitializedPropertyAccessException("localPersistence");
        throw null;
    }

    // Injects the dependencies once, then runs the platform onCreate.
    public final void inject() {
        if (!this.isInjected) {
            this.isInjected = true;
            // A component of any type other than SingletonComponentImpl fails here with a
            // ClassCastException.
            SingletonComponentImpl component = (SingletonComponentImpl) this.componentManager.generatedComponent();
            this.dispatcherProvider = DispatcherModule.provide(component.contextModule);
            this.localPersistence = component.localPersistenceProvider.get();
            this.preferencesStore = component.preferencesStoreProvider.get();
            // The pedals' store and repository are made at start too, though no field keeps them.
            component.bleDataPersistenceProvider.get();
            component.bleDataRepositoryProvider.get();
            this.appSettings = component.appSettingsProvider.get();
        }
        super.onCreate();
    }

    @Override
    public final void onCreate() {
        // inject also runs super.onCreate, so this method does not call it directly.
        inject();
        // Crash collection is switched on; the flag is stored in the preferences as well as in memory.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // Called only for its effect of creating the analytics instance; the returned object is
        // not kept.
        FirebaseAnalytics.getInstance(this);
        // Checked by hand so that a missing injection fails with a named exception rather than a
        // NullPointerException.
        DispatcherProvider dispatchers = this.dispatcherProvider;
        if (dispatchers == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dispatcherProvider");
            throw null;
        }
        // The job runs in a new scope on the IO dispatcher and is not awaited, so onCreate returns
        // while it may still be running.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(dispatchers.io), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupJob(this, null));
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }
}
