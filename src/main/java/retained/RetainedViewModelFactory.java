package retained;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import componentmanagers.RetainedComponentViewModel;

/** Makes the retained component's view model (the selector and context are the generated code's). */
public final class RetainedViewModelFactory implements ViewModelProvider.Factory {
    private final int selector;
    private final Object context;

    public RetainedViewModelFactory(int selector, Object context) {
        this.selector = selector;
        this.context = context;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new RetainedComponentViewModel();
    }
}
