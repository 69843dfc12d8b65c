/*
 * Recomposition callback that redraws the VOD player controls with the twenty captured arguments:
 * texts, playback numbers, flags and ten click handlers. Compose calls invoke with the composer
 * and an Integer of changed flags, which is null-checked but not used. The stored changedFlags is
 * passed with its lowest bit set, and changedFlags2 goes through updateChangedFlags without that
 * bit. Each call forwards the same captured values, so a change in any of them needs a new
 * instance.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class PlayerOverlayContent2 implements Function2 {
    public final String title;

    public final boolean isEnabled;

    public final long positionMs;

    public final long durationMs;

    public final float speed;

    public final String subtitle;

    public final boolean isLive;

    public final boolean isFavorite;

    public final String channelName;

    public final Function1 extraContent;

    public final Function0 onPlay;

    public final Function0 onPause;

    public final Function0 onSeek;

    public final Function0 onNext;

    public final Function0 onPrevious;

    public final Function0 onSettings;

    public final Function0 onFullscreen;

    public final Function0 onSubtitle;

    public final Function0 onAudio;

    public final Function0 onClose;

    public final int changedFlags;

    public final int changedFlags2;

    @Override
    public Object invoke(Object obj, Object obj1) {
        ((Integer) obj1).getClass();
        // The two flag words are passed as the last two arguments, and their order must match the
        // two changed-flag parameters of VodPlayerControls.
        PhoneVodPlayerScreenKt.VodPlayerControls(title, isEnabled, positionMs, durationMs, speed, subtitle, isLive, isFavorite, channelName, extraContent, onPlay, onPause, onSeek, onNext, onPrevious, onSettings, onFullscreen, onSubtitle, onAudio, onClose, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(changedFlags2));
        return Unit.INSTANCE;
    }

    /**
     * Positional parameters map in order: z to isEnabled, j to positionMs, j2 to durationMs, f to
     * speed, str to subtitle, z2 to isLive, z3 to isFavorite, str2 to channelName, then action
     * through action10 to onPlay through onClose.
     */
    public PlayerOverlayContent2(String title, boolean z, long j, long j2, float f, String str, boolean z2, boolean z3, String str2, Function1 function1, Function0 action, Function0 action2, Function0 action3, Function0 action4, Function0 action5, Function0 action6, Function0 action7, Function0 action8, Function0 action9, Function0 action10, int changedFlags, int changedFlags2) {
        this.title = title;
        this.isEnabled = z;
        this.positionMs = j;
        this.durationMs = j2;
        this.speed = f;
        this.subtitle = str;
        this.isLive = z2;
        this.isFavorite = z3;
        this.channelName = str2;
        this.extraContent = function1;
        this.onPlay = action;
        this.onPause = action2;
        this.onSeek = action3;
        this.onNext = action4;
        this.onPrevious = action5;
        this.onSettings = action6;
        this.onFullscreen = action7;
        this.onSubtitle = action8;
        this.onAudio = action9;
        this.onClose = action10;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

}
