/*
 * invoke builds a fresh instance through create, runs its body at once and returns Unit whatever
 * the body returns. The body asks the captured FocusRequester for focus inside a try block.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

/** Coroutine that requests focus once and ignores any failure. */
public final class RequestFocusRetryTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FocusRequester requester;
    public RequestFocusRetryTask(FocusRequester requester, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.requester = requester;
    }
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The value argument is ignored; only the requester is carried over.
        return new app.ui.screen.RequestFocusRetryTask(requester, completion);
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        RequestFocusRetryTask task = (RequestFocusRetryTask) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The body never suspends, so running it directly completes the whole task before invoke
        // returns.
        task.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before focus is requested.
        kotlin.ResultKt.throwOnFailure(result);
        try {
            // Compose throws when the requester has no attached focus target; the catch below
            // absorbs that and any other Exception.
            requester.requestFocus();
        } catch (Exception e) {
            // Failing to take focus is not an error here.
        }
        return kotlin.Unit.INSTANCE;
    }
}
