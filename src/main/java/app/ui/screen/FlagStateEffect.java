/*
 * Copies a one-way signal from the preload UI state into a boolean flag: when the current
 * PreloadUiState reports accountInvalid, flagState is set to true. create rebuilds the effect with
 * the same two states. invoke runs it immediately without suspending and returns Unit.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;

import app.vod.PreloadUiState;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FlagStateEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State stateFlow;
    public final MutableState flagState;

    public FlagStateEffect(MutableState mutableState, State state, Continuation continuation) {
        super(2, continuation);
        this.flagState = mutableState;
        this.stateFlow = state;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new FlagStateEffect(flagState, stateFlow, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object value, Object value2) {
        return ((FlagStateEffect) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Only the true case writes; a false accountInvalid leaves flagState untouched, so this
        // effect never turns the flag back to false once it is set.
        if (((PreloadUiState) stateFlow.getValue()).getAccountInvalid()) {
            flagState.setValue(Boolean.TRUE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
