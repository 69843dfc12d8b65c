/*
 * Asks the FocusRequester stored in the field parts for focus once per run. create copies it into
 * a new instance, and invoke runs invokeSuspend on that instance directly. The body never suspends
 * and always returns Unit.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class DelayedFocusEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester parts;

    public DelayedFocusEffect(FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.parts = focusRequester;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new DelayedFocusEffect(parts, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object value, Object value2) {
        return ((DelayedFocusEffect) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Exceptions from requestFocus are caught and dropped, so a request that cannot be served
        // leaves focus where it was and the coroutine still completes.
        try {
            this.parts.requestFocus();
        } catch (Exception unused) {
        }
        return kotlin.Unit.INSTANCE;
    }
}
