/*
 * Coroutine body whose whole job is one focus request on the captured FocusRequester, after which
 * it completes with Unit without suspending. invoke routes each start through create, so every
 * launch runs on a new instance sharing the same requester.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

public final class FocusRequesterTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FocusRequester $focusRequester;

    public FocusRequesterTask(FocusRequester focusRequester, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$focusRequester = focusRequester;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The value passed to create plays no part. The copy is built from the stored requester
        // and the new completion.
        final FocusRequesterTask focusRequesterTask = new FocusRequesterTask(this.$focusRequester, completion);
        return focusRequesterTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FocusRequesterTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(coroutineSuspended);
        // If the requester has not been attached to a composed focus target, requestFocus throws.
        // The catch keeps that from failing this coroutine.
        try {
            $focusRequester.requestFocus();
        } catch (Exception ignored) {
            // a failed focus request is ignored
        }
        return kotlin.Unit.INSTANCE;
    }
}
