/*
 * Coroutine body that moves focus to a captured FocusRequester only while a captured MutableState
 * passes SearchComponents.isActive. The state is checked at the moment the body runs. create and
 * invoke rebuild the task with the same state and requester, so each launch reads the state anew
 * rather than a value fixed at construction. It finishes in one step with Unit.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

public final class FocusIfVisibleTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FocusRequester $requester;
    public final MutableState $active$delegate;

    public FocusIfVisibleTask(MutableState mutableState, FocusRequester focusRequester, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$requester = focusRequester;
        this.$active$delegate = mutableState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        final FocusRequester focusRequester = this.$requester;
        final FocusIfVisibleTask focusIfVisibleTask = new FocusIfVisibleTask(this.$active$delegate, focusRequester, completion);
        return focusIfVisibleTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FocusIfVisibleTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(coroutineSuspended);
        // Reading the state here rather than in the constructor means a change between scheduling
        // and running is honoured.
        if (SearchComponents.isActive(this.$active$delegate)) {
            // Compose's requestFocus throws if the requester is not yet attached to a focusable
            // node. Catching Exception keeps that from failing the coroutine.
            try {
                this.$requester.requestFocus();
            } catch (Exception ignored) {
                // a failed focus request is ignored
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
