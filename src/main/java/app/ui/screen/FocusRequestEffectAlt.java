/*
 * Moves focus to the captured FocusRequester when run. create copies the requester into a fresh
 * instance, and invoke executes the body at once. There are no suspension points, and the result
 * is always Unit.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FocusRequestEffectAlt extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester requester;

    public FocusRequestEffectAlt(FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.requester = focusRequester;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new FocusRequestEffectAlt(requester, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object value, Object value2) {
        return ((FocusRequestEffectAlt) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Exceptions from requestFocus end here unreported; focus then stays wherever it was, and
        // the run completes normally.
        try {
            this.requester.requestFocus();
        } catch (Exception unused) {
        }
        return kotlin.Unit.INSTANCE;
    }
}
