/*
 * Coroutine body that sends the Stop transport action with an empty argument fragment through the
 * captured AvTransportClient. create binds a copy holding the captured client to a new
 * continuation. invoke runs that copy's body directly, so it returns only after invokeSuspend has
 * returned, and it always returns Unit.
 */
package app.cast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Stop playback on the remote device.
public final class StopAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AvTransportClient $service;

    public StopAction(AvTransportClient service, Continuation continuation) {
        super(2, continuation);
        $service = service;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopAction($service, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        StopAction action = (StopAction) create(obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so in that case Stop is not sent.
        ResultKt.throwOnFailure(obj);

        AvTransportClient serviceControl = $service;
        serviceControl.invokeAction("Stop", "");

        return Unit.INSTANCE;
    }
}
