package routes;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.tallalia.assioma.features.navigation.MainActivity;

import application.SingletonComponentImpl;

import navigator.AppNavigator;

/** Injects MainActivity's fields once its context is available (the selector is the generated code's). */
public final class InjectOnContextListener implements OnContextAvailableListener {
    private final MainActivity activity;
    private final int selector;

    public InjectOnContextListener(MainActivity activity, int selector) {
        this.activity = activity;
        this.selector = selector;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (!activity.injected) {
            activity.injected = true;
            SingletonComponentImpl component = (SingletonComponentImpl) activity.generatedComponent();
            activity.navigator = new AppNavigator();
            activity.localPersistence = component.localPersistenceProvider.get();
            activity.preferencesStore = component.preferencesStoreProvider.get();
        }
    }
}
