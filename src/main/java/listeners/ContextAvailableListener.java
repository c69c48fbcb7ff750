package listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.tallalia.assioma.repositories.services.notifications.NotificationActivity;

/**
 * Injects NotificationActivity once its context is available (the selector is the generated
 * code's); the activity has no injected fields, so injecting only marks it done.
 */
public final class ContextAvailableListener implements OnContextAvailableListener {
    private final NotificationActivity activity;
    private final int selector;

    public ContextAvailableListener(NotificationActivity activity, int selector) {
        this.activity = activity;
        this.selector = selector;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (!activity.injected) {
            activity.injected = true;
        }
    }
}
