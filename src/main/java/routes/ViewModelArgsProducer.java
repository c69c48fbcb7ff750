/*
 * Lazily supplies one of the three inputs a view-model lookup needs from MainActivity, chosen by
 * the selector fixed at construction. Each invoke reads the activity afresh.
 */
package routes;

import com.tallalia.assioma.features.navigation.MainActivity;

import kotlin.jvm.functions.Function0;

/** The producers of `by viewModels()`: 0 the factory, 1 the store, 2 the creation extras. */
public final class ViewModelArgsProducer implements Function0<Object> {
    private final MainActivity activity;
    private final int selector;

    public ViewModelArgsProducer(MainActivity activity, int selector) {
        this.activity = activity;
        this.selector = selector;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            case 0:
                return activity.getDefaultViewModelProviderFactory();
            case 1:
                return activity.getViewModelStore();
            // Every selector other than 0 and 1 yields the creation extras, not only 2.
            default:
                return activity.getDefaultViewModelCreationExtras();
        }
    }
}
