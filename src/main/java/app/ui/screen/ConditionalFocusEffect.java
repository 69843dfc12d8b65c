/*
 * Requests focus on the captured FocusRequester, but only when the enabled flag captured at
 * construction is true. create copies both captured values into a new instance. invoke creates
 * that instance and runs invokeSuspend at once, which completes without suspending and returns
 * Unit.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ConditionalFocusEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final FocusRequester requester;

    public ConditionalFocusEffect(boolean z, FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
        this.requester = focusRequester;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new ConditionalFocusEffect(enabled, requester, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object value, Object value2) {
        return ((ConditionalFocusEffect) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A false flag makes the run a no-op that still returns Unit, so the caller's flag alone
        // decides whether focus moves.
        if (enabled) {
            // Any exception thrown by requestFocus is swallowed here, so a failed request ends the
            // effect normally instead of propagating into the scope that launched it.
            try {
                this.requester.requestFocus();
            } catch (Exception unused) {
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
