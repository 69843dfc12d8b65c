package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

/**
 * Effect body that gives initial focus to the captured requester when launched.
 */
public final class InitialFocusTask extends f2.j_2 implements q2.p {
    public final FocusRequester $requester;

    public InitialFocusTask(FocusRequester focusRequester, d2.d_2 continuation) {
        super(2, continuation);
        this.$requester = focusRequester;
    }

    @Override
    public final d2.d_2 create(Object value, d2.d_2 completion) {
        final InitialFocusTask initialFocusTask = new InitialFocusTask(this.$requester, completion);
        return initialFocusTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((InitialFocusTask) create((C2.M_2) coroutineScope, (d2.d_2) continuation)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(coroutineSuspended);
        try {
            // requestFocus throws if the requester is unattached. Catching the exception lets the
            // effect complete with focus unchanged.
            $requester.requestFocus();
        } catch (Exception ignored) {
            // a failed focus request is ignored
        }
        return Y1.L_2.a;
    }
}
