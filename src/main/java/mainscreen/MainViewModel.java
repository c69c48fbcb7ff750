package mainscreen;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/** The main screen's state: the result of the last survey (null until one returns). */
public final class MainViewModel extends ViewModel {
    public final MutableStateFlow<Boolean> surveyResult = StateFlowKt.MutableStateFlow(null);
}
