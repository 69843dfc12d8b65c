/*
 * Runs as a one-shot coroutine body that reads the live TV UI state and, when a channel is waiting
 * for a PIN, clears the shown message and adds one to a counter. create builds a fresh copy bound
 * to the same three states. invoke goes through create and then runs invokeSuspend once with Unit,
 * and the body never suspends, so all work finishes before invoke returns.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.ResultKt;

import navigation.ComposeHelpersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.epg.state.LiveTvUiState;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Clears the message and bumps the counter once a PIN-protected channel is pending.
 */
public final class ClearErrorEffect extends SuspendLambda implements Function2<Object, Object, Object>
{
    /**
     * Its value is cast to LiveTvUiState, so this state must hold that type.
     */
    public final State errorState;

    public final MutableState messageState;

    public final MutableState retryCounter;

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new ClearErrorEffect(messageState, retryCounter, errorState, continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj1) {
        ClearErrorEffect effect = (ClearErrorEffect) create((CoroutineScope)obj, (Continuation)obj1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object result)
    {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        // Nothing changes unless the pin-required channel is non-null.
        if (((LiveTvUiState) errorState.getValue()).getPinRequiredChannel() != null)
        {
            messageState.setValue(null);
            MutableState counter = retryCounter;
            // Reads the counter's current number, adds one and writes it back to the same state,
            // so 4 becomes 5 and anything observing the counter sees a new value.
            ComposeHelpersKt.setIncrementedValue((Number) counter.getValue(), 1, counter);
        }

        return Unit.INSTANCE;
    }

    /**
     * The argument order differs from the field order: the first argument becomes messageState and
     * the third becomes errorState.
     */
    public ClearErrorEffect(MutableState pinErrorMessage, MutableState retryCounter, State playerStateHolder, Continuation completion)
    {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, completion);
        this.errorState = playerStateHolder;
        this.messageState = pinErrorMessage;
        this.retryCounter = retryCounter;
    }

}
