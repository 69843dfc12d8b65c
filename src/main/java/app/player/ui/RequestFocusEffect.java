/*
 * Coroutine body that asks a FocusRequester for focus once when it runs. invoke creates a copy
 * bound to the same requester and runs its body directly, without suspending.
 */
package app.player.ui;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Requests focus, ignoring any failure.
 */
public final class RequestFocusEffect extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final FocusRequester focusRequester;

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new RequestFocusEffect(focusRequester, continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj1) {
        RequestFocusEffect effect = (RequestFocusEffect) create((CoroutineScope)obj, (Continuation)obj1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Any Exception from requestFocus is dropped, for example one thrown when the requester is
        // not yet attached to a focusable node, so the effect still completes with Unit.
        try { focusRequester.requestFocus(); } catch (Exception e) {}
        return Unit.INSTANCE;
    }

    public RequestFocusEffect(FocusRequester focusRequester, Continuation completion) {
        super(2, completion);
        this.focusRequester = focusRequester;
    }

}
