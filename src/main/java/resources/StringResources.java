/*
 * Resolves a string resource in the language held by a LocalizedStrings rather than in the
 * device's current one, by building a context whose configuration carries that locale.
 */
package resources;

import android.content.Context;
import android.content.res.Configuration;

import localizedstrings.LocalizedStrings;

/** The app's strings in a given language. */
public final class StringResources {
    private StringResources() {
    }

    public static String getString(LocalizedStrings strings, Context context, int resId) {
        // Copies the configuration so that setLocale alters only the copy and the context's own
        // configuration stays unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(strings.locale);
        return context.createConfigurationContext(configuration).getString(resId);
    }
}
