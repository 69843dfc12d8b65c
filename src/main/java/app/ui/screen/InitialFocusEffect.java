/*
 * Sends a single focus request to the captured FocusRequester on each run. create rebuilds the
 * effect around the same requester, and invoke runs the new instance right away. The body has no
 * suspension points and returns Unit.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class InitialFocusEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester requester;

    public InitialFocusEffect(FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.requester = focusRequester;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new InitialFocusEffect(requester, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object value, Object value2) {
        return ((InitialFocusEffect) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // If requestFocus throws, the exception is dropped here, so the effect completes with Unit
        // and nothing propagates to the launching scope.
        try {
            this.requester.requestFocus();
        } catch (Exception unused) {
        }
        return kotlin.Unit.INSTANCE;
    }
}
