package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

/**
 * Effect body that tries to focus the apply-all tab and then runs the apply-all action.
 */
public final class FocusThenActionTask extends f2.j_2 implements q2.p {
    public final FocusRequester $applyAllTabFocusRequester;
    public final q2.a_2 $applyAllAction;

    public FocusThenActionTask(FocusRequester focusRequester, q2.a_2 action, d2.d_2 continuation) {
        super(2, continuation);
        this.$applyAllTabFocusRequester = focusRequester;
        this.$applyAllAction = action;
    }

    @Override
    public final d2.d_2 create(Object value, d2.d_2 completion) {
        final FocusRequester focusRequester = this.$applyAllTabFocusRequester;
        final FocusThenActionTask focusThenActionTask = new FocusThenActionTask(focusRequester, this.$applyAllAction, completion);
        return focusThenActionTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FocusThenActionTask) create((C2.M_2) coroutineScope, (d2.d_2) continuation)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(coroutineSuspended);
        try {
            // A throwing focus request is caught so that the action below still runs.
            $applyAllTabFocusRequester.requestFocus();
        } catch (Exception ignored) {
            // a failed focus request is ignored
        }
        // The action always runs, whether or not focus moved. Focus is requested first, then the
        // action.
        $applyAllAction.invoke();
        return Y1.L_2.a;
    }
}
