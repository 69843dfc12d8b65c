package app.player.ui;

/**
 * Coroutine body that runs the stored action once and finishes without suspending.
 */
public final class SuspendInvokeAction extends f2.j_2 implements q2.p {
    public final q2.a_2 action;

    public SuspendInvokeAction(q2.a_2 action2, d2.d_2 continuation) {
        super(2, continuation);
        this.action = action2;
    }

    @Override
    public final d2.d_2 create(Object obj, d2.d_2 continuation) {
        // Each coroutine start gets its own instance bound to that continuation.
        return new SuspendInvokeAction(this.action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendInvokeAction) create((C2.M_2) obj, (d2.d_2) obj2)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(obj);
        // The action runs synchronously on whatever context the coroutine uses.
        this.action.invoke();
        return Y1.L_2.a;
    }
}
