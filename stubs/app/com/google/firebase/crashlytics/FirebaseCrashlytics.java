// Stand-in for Firebase Crashlytics (not served here): keeps the collection flag in the app's preferences, sends nothing.
package com.google.firebase.crashlytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public final class FirebaseCrashlytics {
    public static final String PREFERENCES = "com.google.firebase.crashlytics";
    public static final String KEY = "firebase_crashlytics_collection_enabled";

    private static FirebaseCrashlytics instance;
    private final SharedPreferences preferences;

    private FirebaseCrashlytics(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Like the library, it needs no argument: the process's Application is looked up. */
    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                instance = new FirebaseCrashlytics(app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("FirebaseCrashlytics component is not present.", e);
            }
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY, enabled).apply();
    }
}
