package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

/** Coroutine that requests focus once and ignores any failure. */
public final class RequestFocusTask extends f2.j_2 implements q2.p {
    public final FocusRequester requester;
    public RequestFocusTask(FocusRequester requester, d2.d_2 completion) {
        super(2, completion);
        this.requester = requester;
    }
    @Override
    public final d2.d_2 create(Object value, d2.d_2 completion) {
        return new app.ui.screen.RequestFocusTask(requester, completion);
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The body runs at once on a fresh copy from create and never suspends, so invoke always
        // returns what it passed to invokeSuspend.
        RequestFocusTask task = (RequestFocusTask) create((C2.M_2) scope, (d2.d_2) continuation);
        Y1.L_2 unit = Y1.L_2.a;
        task.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        e2.a_2 suspended = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(result);
        try {
            // requestFocus can throw when the requester is not yet attached. The catch keeps that
            // from failing the coroutine.
            requester.requestFocus();
        } catch (Exception e) {
            // Failing to take focus is not an error here.
        }
        return Y1.L_2.a;
    }
}
