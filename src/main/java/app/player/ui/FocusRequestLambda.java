/*
 * A coroutine body that asks the stored FocusRequester for focus, but only when the shared state
 * read through MultiViewScreenKt.booleanValue2 is true. create rebuilds it with the same state and
 * requester for a new continuation, and invoke runs that copy immediately and returns Unit, so the
 * body never suspends.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class FocusRequestLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester requester;
    public final MutableState requestState;

    public FocusRequestLambda(MutableState mutableState, FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.requester = focusRequester;
        this.requestState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FocusRequester focusRequester = this.requester;
        return new FocusRequestLambda(this.requestState, focusRequester, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FocusRequestLambda focusRequestLambda = (FocusRequestLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        focusRequestLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried by the resume value before anything touches focus.
        kotlin.ResultKt.throwOnFailure(obj);
        // The state is read at the moment the body runs, not when the lambda was built, so a later
        // change to requestState is seen.
        if (MultiViewScreenKt.booleanValue2(this.requestState)) {
            try {
                // Any Exception from requestFocus is swallowed, so a failed request leaves focus
                // as it was and the coroutine still returns Unit.
                this.requester.requestFocus();
            } catch (Exception ignored) {
            }
        }
        return Unit.INSTANCE;
    }
}
