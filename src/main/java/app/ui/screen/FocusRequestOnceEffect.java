/*
 * Coroutine body that requests focus for the held requester each time it runs, without checking
 * any state. invoke makes a new instance bound to the given continuation and runs it to completion
 * at once. Unit is the result.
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

public final class FocusRequestOnceEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester focusRequester;

    public FocusRequestOnceEffect(FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.focusRequester = focusRequester;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusRequestOnceEffect(this.focusRequester, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FocusRequestOnceEffect focusRequestOnceEffect = (FocusRequestOnceEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        focusRequestOnceEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried by the resume value before touching focus.
        ResultKt.throwOnFailure(obj);
        // A thrown exception from requestFocus is caught and ignored, so the body still returns
        // Unit.
        try {
            this.focusRequester.requestFocus();
        } catch (Exception unused) {
        }
        return Unit.INSTANCE;
    }
}
