package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.work.impl.s_2;

import C2.M_2;
import Y1.L_2;
import app.player.OnlineSubtitleState;
import sync.d_2;
import e2.a_2;
import f2.j_2;
import q2.p;

public final class ReminderClearEffect extends j_2 implements p {
    public final MutableState idState;
    public final State subtitleState;
    public final MutableState flagState;

    /**
     * The flag state comes second and the subtitle state third here, unlike the field order;
     * create relies on this order.
     */
    public ReminderClearEffect(MutableState mutableState, MutableState mutableState2, State state, d_2 continuation) {
        super(2, continuation);
        this.idState = mutableState;
        this.subtitleState = state;
        this.flagState = mutableState2;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new ReminderClearEffect(this.idState, this.flagState, this.subtitleState, continuation);
    }

    @Override // q2.p
    public final Object invoke(Object obj, Object obj2) {
        return ((ReminderClearEffect) create((M_2) obj, (d_2) obj2)).invokeSuspend(L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        s_2.A(obj);
        MutableState mutableState = this.idState;
        Long l = (Long) mutableState.getValue();
        // With no pending id there is nothing to resolve.
        if (l != null) {
            long jLongValue = l.longValue();
            Long longActiveId = ((OnlineSubtitleState) this.subtitleState.getValue()).activeId;
            MutableState mutableState2 = this.flagState;
            // A missing active id counts as a different id.
            if (longActiveId == null || longActiveId.longValue() != jLongValue) {
                // a different id failed: only forget the pending one
                if (((OnlineSubtitleState) this.subtitleState.getValue()).errorCode != null) {
                    mutableState.setValue(null);
                }
            } else {
                // A matching id clears the pending id and sets the flag to false. With no match
                // and no error, both stay as they are for a later run.
                mutableState.setValue(null);
                PhoneVodPlayerScreenKt.setBooleanState(mutableState2, false);
            }
        }
        return L_2.a;
    }
}
