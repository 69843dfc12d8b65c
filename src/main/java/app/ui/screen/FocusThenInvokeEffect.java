/*
 * Coroutine body that requests focus for the held requester and then calls onDone. invoke creates
 * a new instance and runs the body at once without suspending.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class FocusThenInvokeEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester focusRequester;
    public final Function0 onDone;

    public FocusThenInvokeEffect(FocusRequester focusRequester, Function0 action, Continuation continuation) {
        super(2, continuation);
        this.focusRequester = focusRequester;
        this.onDone = action;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy keeps the same requester and callback, so each run calls the same onDone.
        return new FocusThenInvokeEffect(this.focusRequester, this.onDone, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FocusThenInvokeEffect focusThenInvokeEffect = (FocusThenInvokeEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        focusThenInvokeEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The request is wrapped so that a thrown exception does not stop the callback below.
        try {
            this.focusRequester.requestFocus();
        } catch (Exception unused) {
        }
        // onDone runs after every focus attempt, whether it succeeded or threw.
        this.onDone.invoke();
        return Unit.INSTANCE;
    }
}
