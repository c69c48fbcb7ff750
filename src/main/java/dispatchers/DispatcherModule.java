package dispatchers;

import android.content.Context;

import com.google.android.gms.internal.measurement.Q1_2;

/** Provides the dispatchers the application launches its work on. */
public final class DispatcherModule {
    private DispatcherModule() {}

    public static Q1_2 provide(Context context) {
        return new Q1_2();
    }
}
