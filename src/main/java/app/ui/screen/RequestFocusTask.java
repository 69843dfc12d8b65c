/*
 * Coroutine body that performs one focus request on a captured FocusRequester and then returns
 * Unit, never suspending. Every start passes through invoke, which builds a fresh instance via
 * create from the same requester and runs its body.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

public final class RequestFocusTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FocusRequester $cancelFocusRequester;

    public RequestFocusTask(FocusRequester focusRequester, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$cancelFocusRequester = focusRequester;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The first parameter is not used. The new instance differs from this one only in its
        // completion.
        final RequestFocusTask requestFocusTask = new RequestFocusTask(this.$cancelFocusRequester, completion);
        return requestFocusTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RequestFocusTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(coroutineSuspended);
        // A requester with no attached focus target makes requestFocus throw. Catching Exception
        // lets this body still complete instead of failing the coroutine.
        try {
            $cancelFocusRequester.requestFocus();
        } catch (Exception ignored) {
            // a failed focus request is ignored
        }
        return kotlin.Unit.INSTANCE;
    }
}
