package app.player.ui;

import androidx.compose.runtime.internal.ComposableLambda;

/**
 * Coroutine body that passes the stored composable content to the launcher once and finishes
 * without suspending.
 */
public final class ComposableLaunchSuspend extends f2.j_2 implements q2.p {
    public final q2.l_2 launcher;
    public final ComposableLambda content;

    public ComposableLaunchSuspend(q2.l_2 fun1, ComposableLambda composableLambda, d2.d_2 continuation) {
        super(2, continuation);
        this.launcher = fun1;
        this.content = composableLambda;
    }

    @Override
    public final d2.d_2 create(Object obj, d2.d_2 continuation) {
        return new ComposableLaunchSuspend(this.launcher, this.content, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ComposableLaunchSuspend) create((C2.M_2) obj, (d2.d_2) obj2)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(obj);
        // The launcher runs synchronously, before the unit result is returned.
        this.launcher.invoke(this.content);
        return Y1.L_2.a;
    }
}
