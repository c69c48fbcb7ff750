package retained;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import componentmanagers.RetainedComponentViewModel;

/** Makes the retained component's view model; it is handed the activity the component belongs to. */
public final class RetainedViewModelFactory implements ViewModelProvider.Factory {
    private final Object context;

    public RetainedViewModelFactory(Object context) {
        this.context = context;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new RetainedComponentViewModel();
    }
}
