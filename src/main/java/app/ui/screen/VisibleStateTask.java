/*
 * Coroutine body that reads a captured State holding a StartUiState and runs a stored callback
 * only if getListOpened returns true. It then completes with Unit in one step. create and invoke
 * give each launch a copy with the same state and callback. The state is read when the body runs,
 * not when the task is built.
 */
package app.ui.screen;

import androidx.compose.runtime.State;

import app.vod.StartUiState;

public final class VisibleStateTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function0 $onListOpened;
    public final State $state;

    public VisibleStateTask(kotlin.jvm.functions.Function0 action, State state, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$onListOpened = action;
        this.$state = state;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        final VisibleStateTask visibleStateTask = new VisibleStateTask(this.$onListOpened, this.$state, completion);
        return visibleStateTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((VisibleStateTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(coroutineSuspended);
        // The cast assumes the State holds a StartUiState. Any other value throws
        // ClassCastException here, and the callback does not run.
        if (((StartUiState) $state.getValue()).getListOpened()) {
            $onListOpened.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
