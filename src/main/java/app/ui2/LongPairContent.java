/*
 * Re-invokes scrubBar when Compose calls it with a Composer and an Integer. The call uses a
 * captured start and end time, a seek callback, a play-pause callback and three focus requesters.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LongPairContent implements Function2 {
    /**
     * These range bounds in milliseconds are forwarded to scrubBar exactly as given.
     */
    public final long $startTimeMs;
    public final long $endTimeMs;
    /**
     * This is the only callback taking an argument; the play-pause callback is a Function0.
     */
    public final Function1 $onSeek;
    public final Function0 $onPlayPause;
    public final androidx.compose.ui.focus.FocusRequester $inPointFocus;
    public final androidx.compose.ui.focus.FocusRequester $outPointFocus;
    public final androidx.compose.ui.focus.FocusRequester $playPauseFocus;
    public final int $$changed;

    public LongPairContent(long startTimeMs, long endTimeMs, Function1 onSeek, Function0 onPlayPause, androidx.compose.ui.focus.FocusRequester inPointFocus, androidx.compose.ui.focus.FocusRequester outPointFocus, androidx.compose.ui.focus.FocusRequester playPauseFocus, int changed) {
        this.$startTimeMs = startTimeMs;
        this.$endTimeMs = endTimeMs;
        this.$onSeek = onSeek;
        this.$onPlayPause = onPlayPause;
        this.$inPointFocus = inPointFocus;
        this.$outPointFocus = outPointFocus;
        this.$playPauseFocus = playPauseFocus;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        ((Integer) changedObj).intValue();
        // The lowest bit forces scrubBar to recompose on this restart instead of being skipped.
        int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        PlayerControlOverlayKt.scrubBar(this.$startTimeMs, this.$endTimeMs, this.$onSeek, this.$onPlayPause, this.$inPointFocus, this.$outPointFocus, this.$playPauseFocus, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
