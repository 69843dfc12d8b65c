/*
 * Coroutine body that sets a Compose state to the current wall-clock time in milliseconds, once
 * per launch. It does not suspend or loop, so further updates depend on it being launched again.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TimestampUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long $updateInterval;
    public final MutableState $timestamp$delegate;

    public TimestampUpdater(long j4, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$updateInterval = j4;
        this.$timestamp$delegate = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TimestampUpdater(this.$updateInterval, this.$timestamp$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TimestampUpdater) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // A zero or negative interval leaves the state untouched, while any positive value, even
        // 1, causes a single write.
        if (this.$updateInterval > 0L) {
            Long now = System.currentTimeMillis();
            // The value is a boxed Long from System.currentTimeMillis, so readers must treat the
            // state as holding a Long.
            this.$timestamp$delegate.setValue(now);
        }
        return Unit.INSTANCE;
    }
}
