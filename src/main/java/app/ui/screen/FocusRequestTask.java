package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

/**
 * Effect body that requests focus once when launched.
 */
public final class FocusRequestTask extends f2.j_2 implements q2.p {
    public final FocusRequester $applyFocusRequester;

    public FocusRequestTask(FocusRequester focusRequester, d2.d_2 continuation) {
        super(2, continuation);
        this.$applyFocusRequester = focusRequester;
    }

    @Override
    public final d2.d_2 create(Object value, d2.d_2 completion) {
        final FocusRequestTask focusRequestTask = new FocusRequestTask(this.$applyFocusRequester, completion);
        return focusRequestTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FocusRequestTask) create((C2.M_2) coroutineScope, (d2.d_2) continuation)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(coroutineSuspended);
        // requestFocus throws when the requester is not attached to a focusable node. Catching the
        // exception lets the effect finish normally, and focus stays where it was.
        try {
            $applyFocusRequester.requestFocus();
        } catch (Exception ignored) {
            // a failed focus request is ignored
        }
        return Y1.L_2.a;
    }
}
