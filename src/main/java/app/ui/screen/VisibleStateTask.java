package app.ui.screen;

import androidx.compose.runtime.State;

import app.vod.StartUiState;

/**
 * Effect body that runs the list-opened callback when the current start state reports the list as
 * open.
 */
public final class VisibleStateTask extends f2.j_2 implements q2.p {
    public final q2.a_2 $onListOpened;
    public final State $state;

    public VisibleStateTask(q2.a_2 action, State state, d2.d_2 continuation) {
        super(2, continuation);
        this.$onListOpened = action;
        this.$state = state;
    }

    @Override
    public final d2.d_2 create(Object value, d2.d_2 completion) {
        final VisibleStateTask visibleStateTask = new VisibleStateTask(this.$onListOpened, this.$state, completion);
        return visibleStateTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((VisibleStateTask) create((C2.M_2) coroutineScope, (d2.d_2) continuation)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(coroutineSuspended);
        // The state is read when the body runs, not when the task is created. Its value must be a
        // StartUiState, or the cast throws.
        if (((StartUiState) $state.getValue()).listOpened) {
            $onListOpened.invoke();
        }
        return Y1.L_2.a;
    }
}
