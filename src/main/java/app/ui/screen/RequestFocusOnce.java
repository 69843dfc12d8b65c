/*
 * Coroutine body that asks a FocusRequester for focus once and returns. Each run is a fresh
 * instance made by create, and the body completes without suspending.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RequestFocusOnce extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester $requester;

    public RequestFocusOnce(FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.$requester = focusRequester;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RequestFocusOnce(this.$requester, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RequestFocusOnce) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, which skips the focus request.
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            // An exception from requestFocus is caught and dropped, so a failed request ends the
            // coroutine normally instead of propagating.
            this.$requester.requestFocus();
        } catch (Exception unused) {
        }
        return Unit.INSTANCE;
    }
}
