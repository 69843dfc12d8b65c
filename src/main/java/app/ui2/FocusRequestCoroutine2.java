/*
 * Keeps a show flag in step with an incoming visible value. On the hidden-to-visible transition,
 * it asks the password field for focus. A fresh instance is built per launch through create, and
 * the body completes without suspending.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FocusRequestCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester $passwordFocusRequester;
    public final MutableState<Boolean> $show$delegate;
    public final boolean $visible;

    public FocusRequestCoroutine2(boolean visible, FocusRequester passwordFocusRequester, MutableState showState, Continuation continuation) {
        super(2, continuation);
        this.$visible = visible;
        this.$passwordFocusRequester = passwordFocusRequester;
        this.$show$delegate = showState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusRequestCoroutine2(this.$visible, this.$passwordFocusRequester, this.$show$delegate, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        FocusRequestCoroutine2 coroutine = (FocusRequestCoroutine2) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Focus is requested only while show is still false. Repeated runs with visible true
        // therefore do not keep requesting it.
        if (this.$visible && !this.$show$delegate.getValue().booleanValue()) {
            // Any exception from requestFocus, such as a requester not yet attached to a focus
            // target, is swallowed so the show flag below is still written.
            try {
                this.$passwordFocusRequester.requestFocus();
            } catch (Exception ignored) {
            }
        }
        // This is written after the check so the comparison above sees the previous value. When
        // visible is false, this simply resets show.
        this.$show$delegate.setValue(Boolean.valueOf(this.$visible));
        return Unit.INSTANCE;
    }
}
