package componentmanagers;

import androidx.lifecycle.ViewModel;

import savedstate.SavedStateHolder;

/** Retained across configuration changes; holds the activity's saved-state holder. */
public final class RetainedComponentViewModel extends ViewModel {
    public final SavedStateHolder savedStateHolder = new SavedStateHolder();
}
