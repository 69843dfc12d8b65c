/*
 * A restart block that redraws PhoneVodPlayerScreenKt.ScrubBar with the captured start and end
 * values and its change and done callbacks.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class RangeContent implements Function2 {
    public final long startValue;
    public final long endValue;
    public final Function1 onChange;
    public final Function0 onDone;
    public final int changedFlags;
    /**
     * extraFlags is passed untouched as the last argument, unlike changedFlags, which is adjusted
     * first.
     */
    public final int extraFlags;

    public RangeContent(long startValue, long endValue, Function1 onChange, Function0 onDone, int changedFlags, int extraFlags) {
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
        // Bit 1 is ORed into changedFlags to force the restart, so 4 becomes 5, then
        // updateChangedFlags normalises it; the composer's own int is ignored.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        PhoneVodPlayerScreenKt.ScrubBar(this.startValue, this.endValue, this.onChange, this.onDone, composer, iUpdateChangedFlags, this.extraFlags);
        return Unit.INSTANCE;
    }
}
