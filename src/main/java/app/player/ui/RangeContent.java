package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import q2.a_2;
import q2.l_2;
import q2.p;
import Y1.L_2;

/**
 * Compose restart block for ScrubBar with the stored range and callbacks.
 */
public final class RangeContent implements p {
    public final long startValue;
    public final long endValue;
    public final l_2 onChange;
    public final a_2 onDone;
    public final int changedFlags;
    public final int extraFlags;

    public RangeContent(long startValue, long endValue, l_2 onChange, a_2 onDone, int changedFlags, int extraFlags) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.onChange = onChange;
        this.onDone = onDone;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // extraFlags is passed through untouched, while changedFlags gets its low bit set first.
        PhoneVodPlayerScreenKt.ScrubBar(this.startValue, this.endValue, this.onChange, this.onDone, composer, iUpdateChangedFlags, this.extraFlags);
        return L_2.a;
    }
}
