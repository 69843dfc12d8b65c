package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

/**
 * Effect body that requests focus on the captured requester once per launch.
 */
public final class FocusRequesterTask extends f2.j_2 implements q2.p {
    public final FocusRequester $focusRequester;

    public FocusRequesterTask(FocusRequester focusRequester, d2.d_2 continuation) {
        super(2, continuation);
        this.$focusRequester = focusRequester;
    }

    @Override
    public final d2.d_2 create(Object value, d2.d_2 completion) {
        final FocusRequesterTask focusRequesterTask = new FocusRequesterTask(this.$focusRequester, completion);
        return focusRequesterTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FocusRequesterTask) create((C2.M_2) coroutineScope, (d2.d_2) continuation)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(coroutineSuspended);
        try {
            // requestFocus throws if the requester has not been attached to a node yet. Catching
            // the exception keeps that case from failing the effect.
            $focusRequester.requestFocus();
        } catch (Exception ignored) {
            // a failed focus request is ignored
        }
        return Y1.L_2.a;
    }
}
