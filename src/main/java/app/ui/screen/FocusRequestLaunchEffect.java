/*
 * Coroutine body that asks the held requester for focus every time it runs, with no condition.
 * invoke builds a fresh instance via create and runs invokeSuspend immediately. Since nothing
 * suspends, Unit comes back directly.
 */
package app.ui.screen;

import androidx.compose.ui.focus.FocusRequester;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class FocusRequestLaunchEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester focusRequester;

    public FocusRequestLaunchEffect(FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.focusRequester = focusRequester;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusRequestLaunchEffect(this.focusRequester, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FocusRequestLaunchEffect focusRequestLaunchEffect = (FocusRequestLaunchEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        focusRequestLaunchEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before focus is requested.
        ResultKt.throwOnFailure(obj);
        // Any exception from requestFocus is swallowed, so the caller never sees a focus failure.
        try {
            this.focusRequester.requestFocus();
        } catch (Exception unused) {
        }
        return Unit.INSTANCE;
    }
}
