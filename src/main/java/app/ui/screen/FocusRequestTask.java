/*
 * Coroutine body that requests focus on one captured FocusRequester and returns Unit in a single
 * step, with no suspension point. Each launch goes through invoke, which makes a new instance via
 * create that holds the same requester, then runs that instance's body.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

public final class FocusRequestTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FocusRequester $applyFocusRequester;

    public FocusRequestTask(FocusRequester focusRequester, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$applyFocusRequester = focusRequester;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Only the requester and the given completion reach the new instance. The first argument
        // is dropped.
        final FocusRequestTask focusRequestTask = new FocusRequestTask(this.$applyFocusRequester, completion);
        return focusRequestTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FocusRequestTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(coroutineSuspended);
        // A requester that is not yet bound to a focus target makes requestFocus throw. Catching
        // Exception here lets the body still return Unit instead of failing.
        try {
            $applyFocusRequester.requestFocus();
        } catch (Exception ignored) {
            // a failed focus request is ignored
        }
        return kotlin.Unit.INSTANCE;
    }
}
