/*
 * Coroutine body that asks a captured FocusRequester for focus once each time it is started, then
 * completes with Unit without suspending. invoke gets a copy from create that holds the same
 * requester and the new continuation, and runs that copy's body directly.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

public final class FocusOnLaunchTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FocusRequester $requester;

    public FocusOnLaunchTask(FocusRequester focusRequester, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$requester = focusRequester;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The value argument is unused. Only the requester carries over into the copy.
        final FocusOnLaunchTask focusOnLaunchTask = new FocusOnLaunchTask(this.$requester, completion);
        return focusOnLaunchTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FocusOnLaunchTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(coroutineSuspended);
        // requestFocus throws when the requester has no attached focusable node yet. The catch
        // turns that case into a no-op, so the coroutine still finishes normally.
        try {
            this.$requester.requestFocus();
        } catch (Exception ignored) {
            // a failed focus request is ignored
        }
        return kotlin.Unit.INSTANCE;
    }
}
