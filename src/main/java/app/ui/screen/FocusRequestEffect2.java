/*
 * Requests focus on one captured FocusRequester each time it runs. create builds a new instance
 * around the same requester, and invoke runs invokeSuspend on it directly. The request therefore
 * happens immediately, and Unit comes back without suspending.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FocusRequestEffect2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester requester;

    public FocusRequestEffect2(FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.requester = focusRequester;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new FocusRequestEffect2(requester, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object value, Object value2) {
        return ((FocusRequestEffect2) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A failing requestFocus is caught and ignored, so the effect still finishes with Unit and
        // the failure does not reach the coroutine scope.
        try {
            this.requester.requestFocus();
        } catch (Exception unused) {
        }
        return kotlin.Unit.INSTANCE;
    }
}
