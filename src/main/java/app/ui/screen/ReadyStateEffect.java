/*
 * Raises a boolean once preloading is done: when the PreloadUiState in readyFlag reports finished,
 * it sets the MutableState held in stateFlow to true. create copies both states into a new
 * instance. invoke runs it straight away, never suspending, and returns Unit.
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

public final class ReadyStateEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State readyFlag;
    public final MutableState stateFlow;

    public ReadyStateEffect(MutableState mutableState, State state, Continuation continuation) {
        super(2, continuation);
        this.stateFlow = mutableState;
        this.readyFlag = state;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new ReadyStateEffect(stateFlow, readyFlag, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object value, Object value2) {
        return ((ReadyStateEffect) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A false finished value writes nothing, so a run before preload ends leaves the flag as
        // it was, and this effect only ever moves it to true.
        if (((PreloadUiState) readyFlag.getValue()).getFinished()) {
            stateFlow.setValue(Boolean.TRUE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
