package dispatchers;

import android.content.Context;

/** Provides the dispatchers the application launches its work on. */
public final class DispatcherModule {
    private DispatcherModule() {}

    public static DispatcherProvider provide(Context context) {
        return new DispatcherProvider();
    }
}
