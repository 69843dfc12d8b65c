/*
 * Re-invokes PlayerControlOverlay with every argument captured at construction when Compose calls
 * it with a Composer and an Integer. The captured values are the clip name, playback controls,
 * time range and running state. They also include the playback, save and subtitle callbacks, a
 * modifier and the online subtitle state. Nothing is computed here beyond the two changed masks.
 */
package app.ui2;

import androidx.compose.ui.Modifier;
import app.player.OnlineSubtitleState;
import app.player.PlaybackControls;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContent implements Function2 {
    public final String $clipName;
    public final PlaybackControls $vm;
    public final long $startTimeMs;
    public final long $endTimeMs;
    public final boolean $isRunning;
    public final Function0 $onPlayPause;
    public final Function0 $onSeekBack;
    public final Function0 $onSeekForward;
    public final Function0 $onSubtitles;
    public final boolean $autoSaveDefault;
    public final Function0 $onSave;
    public final Modifier $modifier;
    public final OnlineSubtitleState $subtitleState;
    public final Function0 $onClearSubtitle;
    /**
     * This is the only callback that takes an argument; every other callback here is a Function0.
     */
    public final Function1 $onSelectSubtitle;
    public final Function0 $onClose;
    public final int $$changed;
    public final int $$changed1;

    public ScreenContent(String clipName, PlaybackControls vm, long startTimeMs, long endTimeMs, boolean isRunning, Function0 onPlayPause, Function0 onSeekBack, Function0 onSeekForward, Function0 onSubtitles, boolean autoSaveDefault, Function0 onSave, Modifier modifier, OnlineSubtitleState subtitleState, Function0 onClearSubtitle, Function1 onSelectSubtitle, Function0 onClose, int changed, int changed1) {
        this.$clipName = clipName;
        this.$vm = vm;
        this.$startTimeMs = startTimeMs;
        this.$endTimeMs = endTimeMs;
        this.$isRunning = isRunning;
        this.$onPlayPause = onPlayPause;
        this.$onSeekBack = onSeekBack;
        this.$onSeekForward = onSeekForward;
        this.$onSubtitles = onSubtitles;
        this.$autoSaveDefault = autoSaveDefault;
        this.$onSave = onSave;
        this.$modifier = modifier;
        this.$subtitleState = subtitleState;
        this.$onClearSubtitle = onClearSubtitle;
        this.$onSelectSubtitle = onSelectSubtitle;
        this.$onClose = onClose;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        ((Integer) changedObj).intValue();
        // Only the first mask gets the lowest bit, the force flag. Both masks are still passed
        // through updateChangedFlags.
        int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int updateChangedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        // The last int argument is the constant 0 on every restart, independent of captured state.
        PlayerControlOverlayKt.PlayerControlOverlay(this.$clipName, this.$vm, this.$startTimeMs, this.$endTimeMs, this.$isRunning, this.$onPlayPause, this.$onSeekBack, this.$onSeekForward, this.$onSubtitles, this.$autoSaveDefault, this.$onSave, this.$modifier, this.$subtitleState, this.$onClearSubtitle, this.$onSelectSubtitle, this.$onClose, composer, updateChangedFlags, updateChangedFlags2, 0);
        return Unit.INSTANCE;
    }
}
