/*
 * Coroutine body that settles a pending subtitle id against the current online subtitle state. If
 * the state's active id matches the pending id, it clears the id and sets a flag state to false.
 * If another id is active, or none is, it clears only the id, and only when an error code is
 * present. It runs to completion in one step without suspending.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import app.player.OnlineSubtitleState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ReminderClearEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState idState;
    public final State subtitleState;
    public final MutableState flagState;

    /**
     * Arguments come as id state, flag state, then the read-only subtitle state. Create passes
     * them back in that same order, which differs from the field order.
     */
    public ReminderClearEffect(MutableState mutableState, MutableState mutableState2, State state, Continuation continuation) {
        super(2, continuation);
        this.idState = mutableState;
        this.subtitleState = state;
        this.flagState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReminderClearEffect(this.idState, this.flagState, this.subtitleState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ReminderClearEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableState mutableState = this.idState;
        Long l = (Long) mutableState.getValue();
        // A null pending id means nothing is waiting, so both states are left untouched.
        if (l != null) {
            long jLongValue = l.longValue();
            Long longActiveId = ((OnlineSubtitleState) this.subtitleState.getValue()).getActiveId();
            MutableState mutableState2 = this.flagState;
            // Example: pending 42 with active 42 clears the id and sets the flag false. Pending 42
            // with active 7 or null clears only the id, and only while an error code is set.
            if (longActiveId == null || longActiveId.longValue() != jLongValue) {
                // a different id failed: only forget the pending one
                if (((OnlineSubtitleState) this.subtitleState.getValue()).getErrorCode() != null) {
                    mutableState.setValue(null);
                }
            } else {
                mutableState.setValue(null);
                mutableState2.setValue(Boolean.FALSE);
            }
        }
        return Unit.INSTANCE;
    }
}
