package dispatchers;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The coroutine dispatchers the app launches its work on. */
public final class DispatcherProvider {
    /** Background work: start-up jobs run here. */
    public final CoroutineDispatcher io = Dispatchers.getIO();
}
