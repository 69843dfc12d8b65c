package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

/**
 * Effect body that requests focus when first launched. Each start gets its own instance through
 * create.
 */
public final class FocusOnLaunchTask extends f2.j_2 implements q2.p {
    public final FocusRequester $requester;

    public FocusOnLaunchTask(FocusRequester focusRequester, d2.d_2 continuation) {
        super(2, continuation);
        this.$requester = focusRequester;
    }

    @Override
    public final d2.d_2 create(Object value, d2.d_2 completion) {
        final FocusOnLaunchTask focusOnLaunchTask = new FocusOnLaunchTask(this.$requester, completion);
        return focusOnLaunchTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FocusOnLaunchTask) create((C2.M_2) coroutineScope, (d2.d_2) continuation)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(coroutineSuspended);
        try {
            // A requester with no attached node throws here. The exception is caught so the effect
            // ends normally without moving focus.
            this.$requester.requestFocus();
        } catch (Exception ignored) {
            // a failed focus request is ignored
        }
        return Y1.L_2.a;
    }
}
