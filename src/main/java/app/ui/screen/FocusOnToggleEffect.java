/*
 * Coroutine body that refocuses the held requester once the player state's error flag goes from
 * set to clear. focusedState remembers the error flag seen on the previous run. If it was true and
 * the current state has no error, pendingState is set to false through assignFlag and focus is
 * requested. Every run then overwrites focusedState with the current error flag.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusRequester;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.player.PlayerState;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class FocusOnToggleEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester focusRequester;
    public final MutableState focusedState;
    public final androidx.compose.runtime.State uiState;
    public final MutableState pendingState;

    public FocusOnToggleEffect(FocusRequester focusRequester, MutableState mutableState, androidx.compose.runtime.State state, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.focusRequester = focusRequester;
        this.focusedState = mutableState;
        this.uiState = state;
        this.pendingState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusOnToggleEffect(this.focusRequester, this.focusedState, this.uiState, this.pendingState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FocusOnToggleEffect focusOnToggleEffect = (FocusOnToggleEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        focusOnToggleEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableState mutableState = this.focusedState;
        // Trace: a run with hasError true stores true. The next run with hasError false sees true
        // and no error, so it clears pendingState, requests focus and stores false. focusedState
        // must hold a non-null Boolean for the cast.
        if (((Boolean) mutableState.getValue()).booleanValue() && !((PlayerState) this.uiState.getValue()).hasError) {
            LiveTvScreenKt.assignFlag(this.pendingState, false);
            try {
                this.focusRequester.requestFocus();
            } catch (Exception unused) {
            }
        }
        // This write runs whether or not focus was requested, so two error-free runs in a row
        // refocus only once.
        mutableState.setValue(Boolean.valueOf(((PlayerState) this.uiState.getValue()).hasError));
        return Unit.INSTANCE;
    }
}
