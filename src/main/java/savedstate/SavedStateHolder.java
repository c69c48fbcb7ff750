package savedstate;

import androidx.lifecycle.viewmodel.CreationExtras;

/** The creation extras of the activity the retained component belongs to. */
public final class SavedStateHolder {
    public CreationExtras extras;
}
