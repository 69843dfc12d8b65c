/*
 * Coroutine body that requests focus on the captured FocusRequester each time it is launched, then
 * completes with Unit without suspending. invoke calls create to get a new instance carrying the
 * same requester and the supplied continuation, then runs that instance's body.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

public final class InitialFocusTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FocusRequester $requester;

    public InitialFocusTask(FocusRequester focusRequester, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$requester = focusRequester;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // create discards its first argument. Only the stored requester moves into the new
        // instance.
        final InitialFocusTask initialFocusTask = new InitialFocusTask(this.$requester, completion);
        return initialFocusTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((InitialFocusTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(coroutineSuspended);
        // requestFocus throws while the requester is not yet linked to a focusable node. The catch
        // makes that case end the body normally with Unit.
        try {
            $requester.requestFocus();
        } catch (Exception ignored) {
            // a failed focus request is ignored
        }
        return kotlin.Unit.INSTANCE;
    }
}
