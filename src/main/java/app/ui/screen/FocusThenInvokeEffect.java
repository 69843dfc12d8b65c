package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

import app.coroutines.CoroutineScope;
import app.coroutines.intrinsics.CoroutineSingletons;
import app.functions.Action;
import app.functions.Function2;
import internal.SuspendLambda;
import Y1.L_2;
import androidx.work.impl.s_2;
import sync.Continuation;

/**
 * Requests focus, then always calls onDone, in that order.
 */
public final class FocusThenInvokeEffect extends SuspendLambda implements Function2 {
    public final FocusRequester focusRequester;
    public final Action onDone;

    public FocusThenInvokeEffect(FocusRequester focusRequester, Action action, Continuation continuation) {
        super(2, continuation);
        this.focusRequester = focusRequester;
        this.onDone = action;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusThenInvokeEffect(this.focusRequester, this.onDone, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FocusThenInvokeEffect focusThenInvokeEffect = (FocusThenInvokeEffect) create((CoroutineScope) obj, (Continuation) obj2);
        L_2 unit = L_2.a;
        focusThenInvokeEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        s_2.A(obj);
        // A failed request, such as one on an unattached requester, is dropped so onDone still
        // runs.
        try {
            this.focusRequester.requestFocus();
        } catch (Exception unused) {
        }
        // Runs after the focus attempt whatever its outcome. An exception thrown from here is not
        // caught.
        this.onDone.invoke();
        return L_2.a;
    }
}
