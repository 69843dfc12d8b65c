/*
 * Coroutine body that asks a single FocusRequester for focus once and finishes without suspending.
 * create makes a copy that holds the same requester and a new continuation; invoke builds that
 * copy and runs it at once with Unit.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;

public final class FocusOnEnter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester focusRequester;

    public FocusOnEnter(FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.focusRequester = focusRequester;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusOnEnter(this.focusRequester, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FocusOnEnter) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result handed to resume is rethrown here, so no focus request is made.
        ResultKt.throwOnFailure(obj);
        try {
            // Any Exception from the request is caught, so the coroutine still completes with
            // Unit.
            this.focusRequester.requestFocus();
        } catch (Exception unused) {
            // focus request failures are ignored
        }
        return Unit.INSTANCE;
    }
}
