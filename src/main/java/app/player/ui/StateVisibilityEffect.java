/*
 * Runs onVisible when the current StartUiState has listOpened set, and otherwise does nothing.
 * create copies the action and state into a new instance bound to the given continuation. invoke
 * chains create with invokeSuspend, which finishes without suspending and returns Y1.L_2.a.
 */
package app.player.ui;

import androidx.compose.runtime.State;

import app.vod.StartUiState;

public final class StateVisibilityEffect extends f2.j_2 implements q2.p {

    public final q2.a_2 onVisible;
    public final State state;

    public StateVisibilityEffect(q2.a_2 action, State state, d2.d_2 continuation) {
        super(2, continuation);
        this.onVisible = action;
        this.state = state;
    }

    @Override
    public final d2.d_2 create(Object obj, d2.d_2 continuation) {
        return new StateVisibilityEffect(this.onVisible, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StateVisibilityEffect) create((C2.M_2) obj, (d2.d_2) obj2)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(obj);
        // The state is read when the body runs, not when the effect is built, so it sees the value
        // current at that moment.
        if (((StartUiState) this.state.getValue()).listOpened) {
            this.onVisible.invoke();
        }
        return Y1.L_2.a;
    }
}
