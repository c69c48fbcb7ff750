package shared;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

/** Helpers of the generated code. */
public final class SupportFunctions {
    private SupportFunctions() {}

    /** The activity's view-model factory: its view models take no injected arguments, so the default one. */
    public static ViewModelProvider.Factory activityFactory(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return delegate;
    }
}
