/*
 * Same steps as RequestFocusRetryTask, but it implements Function2 without type arguments. invoke
 * creates a fresh copy through create and runs its body at once. The body requests focus from the
 * captured FocusRequester and discards any Exception.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

/** Coroutine that requests focus once and ignores any failure. */
public final class RequestFocusTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final FocusRequester requester;
    public RequestFocusTask(FocusRequester requester, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.requester = requester;
    }
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Only the requester is carried into the copy; value is not used.
        return new app.ui.screen.RequestFocusTask(requester, completion);
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        RequestFocusTask task = (RequestFocusTask) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Since the body finishes without suspending, the task is done when invoke returns Unit.
        task.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, it is rethrown here and no focus is
        // requested.
        kotlin.ResultKt.throwOnFailure(result);
        try {
            // Throws in Compose if no focus target is attached to the requester; the catch keeps
            // that from ending the coroutine.
            requester.requestFocus();
        } catch (Exception e) {
            // Failing to take focus is not an error here.
        }
        return kotlin.Unit.INSTANCE;
    }
}
