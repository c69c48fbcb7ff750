/*
 * Holds one lazily built instance of each application-wide service, all made from the Context
 * passed in. Each provider wraps its factory with single(), so the first get() constructs the
 * object and later calls return the same one. Services that depend on others get them through the
 * other providers, so a first BleDataRepository request also builds BleDataPersistence and
 * LocalPersistence.
 */
package application;

import android.content.Context;

import appcontext.ContextHolder;

import ble.BleDataPersistence;
import ble.BleDataRepository;

import javax.inject.Provider;

import localization.LocalizationProvider;

import persistence.LocalPersistence;

import preferences.PreferencesStore;

import settings.AppSettingsRepository;

/** The application-wide component: one instance of each singleton, made on first request. */
public final class SingletonComponentImpl {
    public final Context contextModule;
    public final Provider<LocalPersistence> localPersistenceProvider;
    public final Provider<PreferencesStore> preferencesStoreProvider;
    public final Provider<BleDataPersistence> bleDataPersistenceProvider;
    public final Provider<BleDataRepository> bleDataRepositoryProvider;
    public final Provider<AppSettingsRepository> appSettingsProvider;
    public final Provider<LocalizationProvider> localizationProviderProvider;
    public final Provider<ContextHolder> contextHolderProvider;

    public SingletonComponentImpl(Context context) {
        contextModule = context;
        localPersistenceProvider = single(() -> new LocalPersistence(context));
        preferencesStoreProvider = single(() -> new PreferencesStore(context));
        bleDataPersistenceProvider = single(() -> new BleDataPersistence(localPersistenceProvider.get()));
        bleDataRepositoryProvider = single(() -> new BleDataRepository(bleDataPersistenceProvider.get()));
        appSettingsProvider = single(() -> new AppSettingsRepository(preferencesStoreProvider.get()));
        localizationProviderProvider = single(() -> new LocalizationProvider(context));
        contextHolderProvider = single(() -> new ContextHolder(context));
    }

    /**
     * Memoizes the factory. get() is synchronized on the wrapper, so concurrent first calls build
     * one instance. A factory that returns null is called again on the next get().
     */
    private static <T> Provider<T> single(Provider<T> factory) {
        return new Provider<T>() {
            private T instance;

            @Override
            public synchronized T get() {
                if (instance == null) {
                    instance = factory.get();
                }
                return instance;
            }
        };
    }
}
