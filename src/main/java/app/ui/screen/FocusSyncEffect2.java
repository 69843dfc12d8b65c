/*
 * Coroutine body that acts on a one-shot focus flag. When $hasFocus is set and the player has no
 * error, it clears the pending focus request and requests focus. It then always writes the
 * player's current error flag back into $hasFocus, so at the end of a run the flag is set only if
 * an error is reported.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusRequester;

import app.player.PlayerState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FocusSyncEffect2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester $focusRequester;
    public final MutableState $hasFocus$delegate;
    public final State $uiState$delegate;
    public final MutableState $pendingFocusRequest$delegate;

    public FocusSyncEffect2(FocusRequester focusRequester, MutableState mutableState, State state, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.$focusRequester = focusRequester;
        this.$hasFocus$delegate = mutableState;
        this.$uiState$delegate = state;
        this.$pendingFocusRequest$delegate = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusSyncEffect2(this.$focusRequester, this.$hasFocus$delegate, this.$uiState$delegate, this.$pendingFocusRequest$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FocusSyncEffect2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Unboxes the stored value, so a null in $hasFocus throws NullPointerException here.
        if ((Boolean) this.$hasFocus$delegate.getValue()) {
            PlayerState playerState = (PlayerState) this.$uiState$delegate.getValue();
            if (!playerState.hasError) {
                // The pending flag is cleared before requestFocus, so it stays false even if the
                // request throws.
                LiveTvScreenKt.assignFlag(this.$pendingFocusRequest$delegate, false);
                try {
                    this.$focusRequester.requestFocus();
                } catch (Exception unused) {
                }
            }
        }
        // Trace: hasFocus true with hasError false requests focus and leaves hasFocus false.
        // hasFocus true with hasError true skips the request and leaves hasFocus true.
        this.$hasFocus$delegate.setValue(Boolean.valueOf(((PlayerState) this.$uiState$delegate.getValue()).hasError));
        return Unit.INSTANCE;
    }
}
