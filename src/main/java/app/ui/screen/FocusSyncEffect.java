/*
 * Coroutine body that requests focus for the held requester only when readBooleanState returns
 * false for the held state and the player state reports no error. invoke makes a new instance and
 * runs it to completion at once.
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

public final class FocusSyncEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester focusRequester;
    public final MutableState focusedState;
    public final androidx.compose.runtime.State uiState;

    public FocusSyncEffect(FocusRequester focusRequester, MutableState mutableState, androidx.compose.runtime.State state, Continuation continuation) {
        super(2, continuation);
        this.focusRequester = focusRequester;
        this.focusedState = mutableState;
        this.uiState = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusSyncEffect(this.focusRequester, this.focusedState, this.uiState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FocusSyncEffect focusSyncEffect = (FocusSyncEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        focusSyncEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean readFlag = ArchiveScreenKt.readBooleanState(this.focusedState);
        // Both checks must pass, so a true flag or a set hasError skips the request. For example,
        // flag false with hasError false requests focus, while flag false with hasError true does
        // nothing.
        if (!readFlag) {
            if (!((PlayerState) this.uiState.getValue()).hasError) {
                // Failures of requestFocus are caught and ignored, so the effect never throws from
                // the focus call.
                try {
                    this.focusRequester.requestFocus();
                } catch (Exception unused) {
                }
            }
        }
        return Unit.INSTANCE;
    }
}
