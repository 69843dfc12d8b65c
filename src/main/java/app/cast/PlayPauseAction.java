/*
 * Coroutine body that sends one transport action through the captured AvTransportClient, with
 * $paused choosing which one. create copies both captured values into a new instance bound to the
 * given continuation. invoke builds that instance, runs invokeSuspend at once and returns Unit
 * whatever that call returns.
 */
package app.cast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Pause or resume playback on the remote device.
public final class PlayPauseAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $paused;
    public final AvTransportClient $service;

    public PlayPauseAction(boolean paused, AvTransportClient service, Continuation continuation) {
        super(2, continuation);
        $paused = paused;
        $service = service;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlayPauseAction($paused, $service, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        PlayPauseAction action = (PlayPauseAction) create(obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the resume value is rethrown here, before any action is sent.
        ResultKt.throwOnFailure(obj);

        AvTransportClient serviceControl = $service;
        if ($paused) {
            serviceControl.invokeAction("Pause", "");
        } else {
            // Play carries a Speed argument of 1 in its argument fragment, while Pause sends an
            // empty fragment.
            serviceControl.invokeAction("Play", "<Speed>1</Speed>");
        }
        return Unit.INSTANCE;
    }
}
