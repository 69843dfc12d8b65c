/*
 * Coroutine body that makes one focus request on a stored FocusRequester and ends without
 * suspending. create returns a fresh instance that shares the requester but holds the new
 * continuation; invoke creates that instance and calls its body with Unit.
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

public final class FocusOnLaunch extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester focusRequester;

    public FocusOnLaunch(FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.focusRequester = focusRequester;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusOnLaunch(this.focusRequester, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FocusOnLaunch) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If resume delivered a failure, it is rethrown here before any focus request.
        ResultKt.throwOnFailure(obj);
        try {
            // Failures from this call are swallowed, so the body always completes normally once it
            // gets this far.
            this.focusRequester.requestFocus();
        } catch (Exception unused) {
            // focus request failures are ignored
        }
        return Unit.INSTANCE;
    }
}
