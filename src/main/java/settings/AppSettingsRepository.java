package settings;

import preferences.PreferencesStore;

/** The app's settings, kept in the preferences store. */
public final class AppSettingsRepository {
    public final PreferencesStore store;

    public AppSettingsRepository(PreferencesStore store) {
        this.store = store;
    }
}
