/*
 * Coroutine body that sends a RenderingControl SetVolume SOAP request for the device of the
 * captured AvTransportClient. The request posts to the device's rendering control URL and targets
 * instance 0 and channel Master. create and invoke follow the transport actions: a new instance
 * for each continuation, run at once, with Unit as the result.
 */
package app.cast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.ranges.RangesKt;

// Set renderer's master volume after clamping it to the 0–100 range.
public final class SetVolumeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AvTransportClient $service;
    public final int $volume;

    public SetVolumeAction(AvTransportClient service, int volume, Continuation continuation) {
        super(2, continuation);
        $service = service;
        $volume = volume;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetVolumeAction($service, $volume, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        SetVolumeAction action = (SetVolumeAction) create(obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AvTransportClient serviceControl = $service;
        String controlUrl = serviceControl.device.getRenderingControlUrl();
        int i;
        // With no rendering control URL nothing is posted and no error is raised, and the action
        // still completes with Unit.
        if (controlUrl != null) {
            // For example, 150 becomes 100, -3 becomes 0 and 42 stays 42 before the value is
            // written into DesiredVolume.
            i = RangesKt.coerceIn(this.$volume, 0, 100);
            serviceControl.postSoap(
                    controlUrl,
                    "urn:schemas-upnp-org:service:RenderingControl:1",
                    "SetVolume",
                    "<InstanceID>0</InstanceID><Channel>Master</Channel><DesiredVolume>" + i + "</DesiredVolume>"
            );
        }
        return Unit.INSTANCE;
    }
}
