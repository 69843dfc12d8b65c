/*
 * Coroutine body that seeks the captured AvTransportClient to the position in J$0. As in the other
 * transport actions, create makes a new instance for each continuation, and invoke runs it
 * straight away and returns Unit.
 */
package app.cast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.ranges.RangesKt;

// Seek within the current media.
public final class SeekAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AvTransportClient $service;
    public final long J$0;

    public SeekAction(AvTransportClient service, long position, Continuation continuation) {
        super(2, continuation);
        $service = service;
        J$0 = position;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SeekAction($service, J$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        SeekAction action = (SeekAction) create(obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any seek happens.
        ResultKt.throwOnFailure(obj);

        // coerceAtLeast replaces a negative position with 0, so -5 becomes 0 and 90 stays 90, and
        // seek never receives a value below zero.
        long seekSec = RangesKt.coerceAtLeast(this.J$0, 0L);
        AvTransportClient serviceControl = $service;

        serviceControl.seek(seekSec);
        return Unit.INSTANCE;
    }
}
