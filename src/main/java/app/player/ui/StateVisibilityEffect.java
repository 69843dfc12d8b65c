/*
 * Runs onVisible when the current StartUiState has listOpened set, and otherwise does nothing.
 * create copies the action and state into a new instance bound to the given continuation. invoke
 * chains create with invokeSuspend, which finishes without suspending and returns kotlin.Unit.INSTANCE.
 */
package app.player.ui;

import androidx.compose.runtime.State;

import app.vod.StartUiState;

public final class StateVisibilityEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final kotlin.jvm.functions.Function0 onVisible;
    public final State state;

    public StateVisibilityEffect(kotlin.jvm.functions.Function0 action, State state, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.onVisible = action;
        this.state = state;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new StateVisibilityEffect(this.onVisible, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StateVisibilityEffect) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The state is read when the body runs, not when the effect is built, so it sees the value
        // current at that moment.
        if (((StartUiState) this.state.getValue()).getListOpened()) {
            this.onVisible.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
