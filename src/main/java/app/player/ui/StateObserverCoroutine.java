package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.work.impl.s_2;

import C2.M_2;
import Y1.L_2;
import sync.d_2;
import f2.j_2;
import q2.l_2;
import q2.p;

/**
 * Coroutine body that reports once and synchronously whether state holds a value. It never
 * suspends.
 */
public final class StateObserverCoroutine extends j_2 implements p {
    public final l_2 callback;
    public final MutableState state;

    public StateObserverCoroutine(MutableState state, l_2 callback, d_2 continuation) {
        super(2, continuation);
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final d_2 create(Object obj, d_2 completion) {
        // Each run gets a fresh instance carrying the same state and callback. The scope argument
        // is ignored.
        return new StateObserverCoroutine(this.state, this.callback, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds and runs the body at once and always returns L_2.a, whatever invokeSuspend
        // returns.
        StateObserverCoroutine stateObserverCoroutine = (StateObserverCoroutine) create((M_2) obj, (d_2) obj2);
        L_2 unit = L_2.a;
        stateObserverCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        s_2.A(obj);
        // Reports whether the observed state currently holds a value
        this.callback.invoke(Boolean.valueOf(this.state.getValue() != null));
        return L_2.a;
    }
}
