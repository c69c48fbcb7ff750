package application;

import com.tallalia.assioma.TallaliaApplication;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine the application launches once it is set up. The start-up work of this version of
 * the app is not in its code, so the job only runs to completion on the background dispatcher.
 */
public final class StartupJob implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final TallaliaApplication application;

    public StartupJob(TallaliaApplication application, Continuation<? super Unit> completion) {
        this.application = application;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
