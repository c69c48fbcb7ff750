package localizedstrings;

import java.util.Locale;

/** The language the app's texts are shown in. */
public final class LocalizedStrings {
    public final Locale locale;

    public LocalizedStrings(Locale locale) {
        this.locale = locale;
    }
}
