/*
 * Opens the app-private SharedPreferences file "local_persistence" in the constructor and exposes
 * it as a public field for direct reads and writes.
 */
package persistence;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's local key-value storage. */
public final class LocalPersistence {
    public final SharedPreferences storage;

    public LocalPersistence(Context context) {
        storage = context.getSharedPreferences("local_persistence", Context.MODE_PRIVATE);
    }
}
