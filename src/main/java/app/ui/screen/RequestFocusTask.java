package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

/**
 * Effect body that moves focus to the cancel requester once when launched.
 */
public final class RequestFocusTask extends f2.j_2 implements q2.p {
    public final FocusRequester $cancelFocusRequester;

    public RequestFocusTask(FocusRequester focusRequester, d2.d_2 continuation) {
        super(2, continuation);
        this.$cancelFocusRequester = focusRequester;
    }

    @Override
    public final d2.d_2 create(Object value, d2.d_2 completion) {
        final RequestFocusTask requestFocusTask = new RequestFocusTask(this.$cancelFocusRequester, completion);
        return requestFocusTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RequestFocusTask) create((C2.M_2) coroutineScope, (d2.d_2) continuation)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(coroutineSuspended);
        try {
            // A requester with no attached node throws here. The exception is caught, so the
            // effect completes and focus is left as it was.
            $cancelFocusRequester.requestFocus();
        } catch (Exception ignored) {
            // a failed focus request is ignored
        }
        return Y1.L_2.a;
    }
}
