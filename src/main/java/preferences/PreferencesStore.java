/*
 * Opens the app-private SharedPreferences file "preferences", which is separate from
 * LocalPersistence's file, and exposes it for direct reads and writes.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's preferences. */
public final class PreferencesStore {
    public final SharedPreferences preferences;

    public PreferencesStore(Context context) {
        preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }
}
