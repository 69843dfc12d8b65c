/*
 * Requests focus on the password field once per launch and touches no other state. create builds a
 * new instance for each launch, and the body completes without suspending.
 */
package app.ui2;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FocusRequestRunner extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester $passwordFocusRequester;

    public FocusRequestRunner(FocusRequester passwordFocusRequester, Continuation continuation) {
        super(2, continuation);
        this.$passwordFocusRequester = passwordFocusRequester;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusRequestRunner(this.$passwordFocusRequester, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        FocusRequestRunner coroutine = (FocusRequestRunner) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Exceptions from requestFocus, for example when the requester has no attached focus
        // target yet, are swallowed so the launch still completes normally.
        try {
            this.$passwordFocusRequester.requestFocus();
        } catch (Exception ignored) {
        }
        return Unit.INSTANCE;
    }
}
