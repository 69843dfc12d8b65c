/*
 * A suspend lambda that hands its captured composable lambda to a one-argument action when it
 * runs. create rebuilds it around a new continuation with the same two references. invoke creates
 * one and runs its body right away; the body calls action once per run and never suspends.
 */
package app.player.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Hands the captured composable content to action once the effect runs.
public final class RunContentEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 action;
    public final ComposableLambda content;

    public RunContentEffect(Function1 action, ComposableLambda content, Continuation completion) {
        super(2, completion);
        this.action = action;
        this.content = content;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RunContentEffect(action, content, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RunContentEffect) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons.COROUTINE_SUSPENDED.getClass();
        // A failed resume result is rethrown here, so action is not called in that case.
        ResultKt.throwOnFailure($result);
        // Whatever action returns is discarded, and the lambda completes with Unit.
        action.invoke(content);
        return Unit.INSTANCE;
    }
}
