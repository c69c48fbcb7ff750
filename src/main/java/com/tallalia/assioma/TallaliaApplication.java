package com.tallalia.assioma;

import android.app.Application;
import android.content.SharedPreferences;

import appcomponents.ComponentSupplier;

import application.SingletonComponentImpl;
import application.StartupJob;

import ble.BleDataPersistence;
import ble.BleDataRepository;

import com.google.android.gms.internal.measurement.Q1_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import componentmanagers.ApplicationComponentManager;

import components.ComponentManager;

import coroutinecontext.DispatcherContext;

import coroutines.CoroutineBuilders;

import crashcore.CollectionSettings;
import crashcore.CrashCore;

import crashreporting.CrashReporter;

import dispatchers.DispatcherModule;

import firebasecore.FirebaseAppInstance;

import kotlinsupport.Checks;

import persistence.LocalPersistence;

import preferences.PreferencesStore;

import settings.AppSettingsRepository;

import tasks.TaskSource;

/**
 * Application entry point; fills its fields from the generated singleton component, switches crash
 * collection on, then launches the startup job.
 */
public final class TallaliaApplication extends Application implements ComponentManager {

    public Q1_2 dispatcherProvider;

    public LocalPersistence localPersistence;

    public PreferencesStore preferencesStore;

    public AppSettingsRepository appSettings;

    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier(3, this));

    public boolean isInjected = false;

    /**
     * Never returns null: before inject() has set the field it throws, either inside the check
     * call or through the throw null after it.
     */
    public final LocalPersistence getLocalPersistence() {
        LocalPersistence persistence = this.localPersistence;
        if (persistence != null) {
            return persistence;
        }
        Checks.throwUninitialized("localPersistence");
        throw null;
    }

    // Injects the dependencies once, then runs the platform onCreate.
    public final void inject() {
        // A second call skips the providers, so the fields keep their first instances, but
        // super.onCreate below still runs on every call.
        if (!this.isInjected) {
            this.isInjected = true;
            SingletonComponentImpl component = (SingletonComponentImpl) this.componentManager.generatedComponent();
            this.dispatcherProvider = DispatcherModule.provide(component.contextModule);
            this.localPersistence = (LocalPersistence) component.localPersistenceProvider.get();
            this.preferencesStore = (PreferencesStore) component.preferencesStoreProvider.get();
            BleDataPersistence bleDataPersistence = (BleDataPersistence) component.bleDataPersistenceProvider.get();
            BleDataRepository bleDataRepository = (BleDataRepository) component.bleDataRepositoryProvider.get();
            this.appSettings = (AppSettingsRepository) component.appSettingsProvider.get();
        }
        super.onCreate();
    }

    @Override
    public final void onCreate() {
        // Must come first: dispatcherProvider is only set by inject(), and inject() already
        // performs the platform onCreate, so super.onCreate must not be called again here.
        inject();
        CrashReporter crashReporter = (CrashReporter) FirebaseAppInstance.getInstance().get(CrashReporter.class);
        if (crashReporter == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        CrashCore core = crashReporter.core;
        Boolean enabled = Boolean.TRUE;
        CollectionSettings settings = core.collectionSettings;
        // Locks are taken as settings, then taskLock; any new code that nests them must keep this
        // order so two threads cannot wait on each other.
        synchronized (settings) {
            settings.fromManifest = false;
            settings.collectionEnabled = enabled;
            SharedPreferences.Editor editor = ((SharedPreferences) settings.preferences).edit();
            // The flag is stored in the preferences as well as in memory; apply() writes it
            // asynchronously.
            editor.putBoolean("firebase_crashlytics_collection_enabled", true);
            editor.apply();
            synchronized (settings.taskLock) {
                // Keeps enabledTask in step with the flag: resolved once while collection is on,
                // and replaced by a fresh unresolved task when it is off after having been
                // resolved.
                if (settings.isAutomaticCollectionEnabled()) {
                    if (!settings.taskResolved) {
                        ((TaskSource) settings.enabledTask).trySetResult(null);
                        settings.taskResolved = true;
                    }
                } else if (settings.taskResolved) {
                    settings.enabledTask = new TaskSource();
                    settings.taskResolved = false;
                }
            }
        }
        FirebaseAnalytics.getInstance(this);
        Q1_2 dispatchers = this.dispatcherProvider;
        if (dispatchers == null) {
            Checks.throwUninitialized("dispatcherProvider");
            throw null;
        }
        // Launched only after inject() has set the fields and crash collection has been switched
        // on.
        CoroutineBuilders.launch(CoroutineBuilders.scopeOf((DispatcherContext) dispatchers.b_2), null, null, new StartupJob(this, null), 3);
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }
}
