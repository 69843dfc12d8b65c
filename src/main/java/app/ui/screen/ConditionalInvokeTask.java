package app.ui.screen;

/**
 * Effect body that runs the focus-with-fade action only when the captured active flag is false.
 */
public final class ConditionalInvokeTask extends f2.j_2 implements q2.p {
    public final boolean $active;
    public final q2.a_2 $onFocusWithFade;

    public ConditionalInvokeTask(boolean active, q2.a_2 action, d2.d_2 continuation) {
        super(2, continuation);
        this.$active = active;
        this.$onFocusWithFade = action;
    }

    @Override
    public final d2.d_2 create(Object value, d2.d_2 completion) {
        final ConditionalInvokeTask conditionalInvokeTask = new ConditionalInvokeTask(this.$active, this.$onFocusWithFade, completion);
        return conditionalInvokeTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ConditionalInvokeTask) create((C2.M_2) coroutineScope, (d2.d_2) continuation)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(coroutineSuspended);
        // The flag is fixed when the task is created. A later change is seen only by a new task
        // instance.
        if (!$active) {
            $onFocusWithFade.invoke();
        }
        return Y1.L_2.a;
    }
}
