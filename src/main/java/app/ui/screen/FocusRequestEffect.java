/*
 * Coroutine body that requests focus only when focus is not already held and the player reports no
 * error. Both conditions are read from Compose state when the body runs, not when the effect is
 * created. The body completes without suspending.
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

public final class FocusRequestEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester $focusRequester;
    public final MutableState $hasPlayerFocus$delegate;
    public final State $uiState$delegate;

    public FocusRequestEffect(FocusRequester focusRequester, MutableState mutableState, State state, Continuation continuation) {
        super(2, continuation);
        this.$focusRequester = focusRequester;
        this.$hasPlayerFocus$delegate = mutableState;
        this.$uiState$delegate = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets its own instance carrying the same requester and state holders.
        return new FocusRequestEffect(this.$focusRequester, this.$hasPlayerFocus$delegate, this.$uiState$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FocusRequestEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // For example, hasPlayerFocus false with hasError false requests focus, while a true value
        // in either one does nothing. The uiState value must be a PlayerState or the cast throws.
        if (!ArchiveScreenKt.readBooleanState(this.$hasPlayerFocus$delegate) && !((PlayerState) this.$uiState$delegate.getValue()).hasError) {
            try {
                // Exceptions from requestFocus are caught and dropped, so the effect still
                // finishes normally.
                this.$focusRequester.requestFocus();
            } catch (Exception unused) {
            }
        }
        return Unit.INSTANCE;
    }
}
