package localization;

import android.content.Context;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import localizedstrings.LocalizedStrings;

/** The app's current language, starting from the one its resources are configured with. */
public final class LocalizationProvider {
    public final MutableStateFlow<LocalizedStrings> localization;

    public LocalizationProvider(Context context) {
        localization = StateFlowKt.MutableStateFlow(
                new LocalizedStrings(context.getResources().getConfiguration().getLocales().get(0)));
    }
}
