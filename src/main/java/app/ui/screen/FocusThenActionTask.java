/*
 * Coroutine body that first asks a captured FocusRequester for focus and then runs a captured
 * no-argument callback, completing with Unit in a single step. create and invoke rebuild the task
 * with the same requester and callback for every launch. Focus is requested before the callback
 * runs, and a failed request does not stop the callback.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

public final class FocusThenActionTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FocusRequester $applyAllTabFocusRequester;
    public final kotlin.jvm.functions.Function0 $applyAllAction;

    public FocusThenActionTask(FocusRequester focusRequester, kotlin.jvm.functions.Function0 action, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$applyAllTabFocusRequester = focusRequester;
        this.$applyAllAction = action;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        final FocusRequester focusRequester = this.$applyAllTabFocusRequester;
        final FocusThenActionTask focusThenActionTask = new FocusThenActionTask(focusRequester, this.$applyAllAction, completion);
        return focusThenActionTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FocusThenActionTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(coroutineSuspended);
        // requestFocus throws when the requester is unattached. Swallowing that here is what lets
        // execution reach the callback below.
        try {
            $applyAllTabFocusRequester.requestFocus();
        } catch (Exception ignored) {
            // a failed focus request is ignored
        }
        // Runs whether or not focus moved. An exception thrown by the callback itself is not
        // caught and fails the coroutine.
        $applyAllAction.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
