/*
 * Holds the arguments needed to redraw the archive fullscreen player and replays them each time
 * the composer restarts this block, passing the captured changedFlags with bit 1 forced on.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.player.PlayerManager;
import app.ui.screen.ArchiveScreenKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Compose restart block for the archive fullscreen player. Every mode calls app.ui.screen's
 * ArchiveFullscreenPlayer with the same arguments in the same order.
 */
public final class PlayerScreenContent implements Function2 {

    public final String artwork;
    public final int changedFlags;
    public final String subtitle;
    public final String title;
    /**
     * Both times are passed through unchanged in milliseconds; nothing here checks that the
     * position lies within the duration.
     */
    public final long durationMs;
    public final long positionMs;
    public final Function0 onBack;
    /**
     * onSeek takes one argument and onBack none; both are handed to the player screen, not called
     * here.
     */
    public final Function1 onSeek;
    public final int mode;
    public final PlayerManager player;

    /**
     * Note the parameter order: positionMs comes before durationMs, and onSeek before onBack,
     * matching the order in which ArchiveFullscreenPlayer receives them.
     */
    public PlayerScreenContent(PlayerManager playerManager, String title, String subtitle, String artwork, long positionMs, long durationMs, Function1 onSeek, Function0 onBack, int changedFlags, int mode) {
        this.mode = mode;
        this.player = playerManager;
        this.title = title;
        this.subtitle = subtitle;
        this.artwork = artwork;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.onSeek = onSeek;
        this.onBack = onBack;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The composer's int argument is read and dropped; only the stored flags with bit
                // 1 set go to the restart call, so for example stored flags 0 become 1 before
                // updateChangedFlags.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                Function1 function1 = this.onSeek;
                Function0 action = this.onBack;
                ArchiveScreenKt.ArchiveFullscreenPlayer(this.player, this.title, this.subtitle, this.artwork, this.positionMs, this.durationMs, function1, action, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // Same as mode 0 apart from local variable names.
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                String str = this.title;
                String str2 = this.subtitle;
                Function1 function12 = this.onSeek;
                Function0 action2 = this.onBack;
                app.ui.screen.ArchiveScreenKt.ArchiveFullscreenPlayer(this.player, str, str2, this.artwork, this.positionMs, this.durationMs, function12, action2, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
