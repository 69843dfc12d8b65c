/*
 * Coroutine body that tries to move focus to a FocusRequester and then always runs a follow-up
 * callback. invoke builds a fresh copy through create and runs invokeSuspend once. The body has no
 * suspension point, so the work completes in a single step.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FocusRequestAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester $requester;
    public final Function0 $onFallback;

    public FocusRequestAction(FocusRequester focusRequester, Function0 function0, Continuation continuation) {
        super(2, continuation);
        this.$requester = focusRequester;
        this.$onFallback = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusRequestAction(this.$requester, this.$onFallback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FocusRequestAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, in which case neither the focus
        // request nor the callback runs.
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            this.$requester.requestFocus();
        } catch (Exception unused) {
        }
        // Runs whether requestFocus succeeded or threw, because the catch above drops the
        // exception.
        this.$onFallback.invoke();
        return Unit.INSTANCE;
    }
}
