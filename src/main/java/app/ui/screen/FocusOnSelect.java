/*
 * Coroutine body that requests focus once on a stored FocusRequester and returns Unit without
 * suspending. create builds a new instance that keeps the requester and uses the given
 * continuation; invoke constructs that instance and runs its body straight away.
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

public final class FocusOnSelect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester focusRequester;

    public FocusOnSelect(FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.focusRequester = focusRequester;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusOnSelect(this.focusRequester, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FocusOnSelect) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is thrown from here, so the request below is skipped.
        ResultKt.throwOnFailure(obj);
        try {
            // Any Exception raised by the request is caught, so completion is always Unit from
            // this point.
            this.focusRequester.requestFocus();
        } catch (Exception unused) {
            // focus request failures are ignored
        }
        return Unit.INSTANCE;
    }
}
