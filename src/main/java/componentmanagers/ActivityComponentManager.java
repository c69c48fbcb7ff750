package componentmanagers;

import android.app.Activity;

import components.ComponentManager;

/**
 * An activity's component manager. Its delegate is the manager retained across recreation, whose
 * activity is the view-model store owner and whose delegate the context of the retained view model.
 */
public final class ActivityComponentManager {
    public final Object activity;
    public final Object delegate;

    public ActivityComponentManager(Activity activity) {
        this(activity, new ActivityComponentManager(activity, activity));
    }

    private ActivityComponentManager(Object activity, Object delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /** The activity is injected from the application's singleton component. */
    public Object generatedComponent() {
        return ((ComponentManager) ((Activity) activity).getApplication()).generatedComponent();
    }
}
