/*
 * Coroutine body that requests focus for the held requester only when the held index is above
 * zero. invoke creates a new instance with the same index and requester and runs it at once
 * without suspending.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class FocusOnIndexEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int index;
    public final FocusRequester focusRequester;

    public FocusOnIndexEffect(int i, FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.index = i;
        this.focusRequester = focusRequester;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusOnIndexEffect(this.index, this.focusRequester, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FocusOnIndexEffect focusOnIndexEffect = (FocusOnIndexEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        focusOnIndexEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Index 0 or any negative index skips the request. For example index 0 leaves focus where
        // it is, while index 3 moves focus to the requester.
        if (this.index > 0) {
            try {
                // Exceptions from requestFocus are ignored, so the body always returns Unit.
                this.focusRequester.requestFocus();
            } catch (Exception unused) {
            }
        }
        return Unit.INSTANCE;
    }
}
