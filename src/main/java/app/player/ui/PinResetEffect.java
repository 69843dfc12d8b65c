/*
 * Coroutine body run as a side effect. When the live TV UI state has a channel waiting for a PIN,
 * it clears the error message and raises the attempt counter by one; otherwise it does nothing. It
 * never suspends, so each launch finishes in a single step.
 */
package app.player.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlinx.coroutines.CoroutineScope;
import app.epg.state.LiveTvUiState;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;

public final class PinResetEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State pinState;
    public final MutableState errorMessage;
    public final MutableIntState attemptCount;

    /**
     * Arity 2 matches the (scope, continuation) call shape used by invoke and create.
     */
    public PinResetEffect(State state, MutableState mutableState, MutableIntState mutableIntState, Continuation continuation) {
        super(2, continuation);
        this.pinState = state;
        this.errorMessage = mutableState;
        this.attemptCount = mutableIntState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PinResetEffect(this.pinState, this.errorMessage, this.attemptCount, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation builds a fresh instance through create and runs it with Unit as the
        // resume value.
        return ((PinResetEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Example: with a pending channel and an attemptCount of 2, the message becomes null and
        // the count becomes 3.
        if (((LiveTvUiState) this.pinState.getValue()).getPinRequiredChannel() != null) {
            this.errorMessage.setValue(null);
            this.attemptCount.setIntValue(this.attemptCount.getIntValue() + 1);
        }
        return Unit.INSTANCE;
    }
}
