/*
 * Fills an activity's injected fields once its context becomes available, with the activity type
 * chosen by the selector. For MainActivity, the fields come from the singleton component's
 * providers plus a new AppNavigator, and the injected flag makes any later call do nothing. Any
 * selector other than 2 is treated as MainActivity.
 */
package routes;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.tallalia.assioma.features.navigation.MainActivity;
import com.tallalia.assioma.repositories.services.notifications.NotificationActivity;

import application.SingletonComponentImpl;

import navigator.AppNavigator;

/**
 * Injects an activity once its context is available; the selector tells which: 0 MainActivity,
 * 2 NotificationActivity (which has no injected fields, so injecting only marks it done).
 */
public final class InjectOnContextListener implements OnContextAvailableListener {
    private final Object host;
    private final int selector;

    public InjectOnContextListener(Object host, int selector) {
        this.host = host;
        this.selector = selector;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (selector == 2) {
            ((NotificationActivity) host).injected = true;
            return;
        }
        MainActivity activity = (MainActivity) host;
        // The flag check keeps a second context callback from replacing fields that were already
        // set.
        if (!activity.injected) {
            activity.injected = true;
            // The cast to the concrete component gives access to its provider fields; if
            // generatedComponent returned another type here, the cast would throw.
            SingletonComponentImpl component = (SingletonComponentImpl) activity.generatedComponent();
            activity.navigator = new AppNavigator();
            activity.localPersistence = component.localPersistenceProvider.get();
            activity.preferencesStore = component.preferencesStoreProvider.get();
        }
    }
}
