package app.ui.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

/**
 * Effect body that requests focus only while the active state holds.
 */
public final class FocusIfVisibleTask extends f2.j_2 implements q2.p {
    public final FocusRequester $requester;
    public final MutableState $active$delegate;

    public FocusIfVisibleTask(MutableState mutableState, FocusRequester focusRequester, d2.d_2 continuation) {
        super(2, continuation);
        this.$requester = focusRequester;
        this.$active$delegate = mutableState;
    }

    @Override
    public final d2.d_2 create(Object value, d2.d_2 completion) {
        // The constructor takes the state before the requester, the reverse of the field order, so
        // create passes them in that order.
        final FocusRequester focusRequester = this.$requester;
        final FocusIfVisibleTask focusIfVisibleTask = new FocusIfVisibleTask(this.$active$delegate, focusRequester, completion);
        return focusIfVisibleTask;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FocusIfVisibleTask) create((C2.M_2) coroutineScope, (d2.d_2) continuation)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(coroutineSuspended);
        // Active is read at run time. When it is false, nothing happens. When it is true, a
        // throwing focus request is caught and leaves focus unchanged.
        if (SearchComponents.isActive(this.$active$delegate)) {
            try {
                this.$requester.requestFocus();
            } catch (Exception ignored) {
                // a failed focus request is ignored
            }
        }
        return Y1.L_2.a;
    }
}
