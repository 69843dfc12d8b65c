/*
 * A no-argument action that jumps playback forward from the current position by offsetMs plus a
 * fixed 10000 ms, caps the result at limitMs when that is positive, and then either hands the
 * target to seekCallback or seeks the player directly.
 */
package app.player.ui;

import app.player.PlayerManager;
import kotlin.ranges.RangesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class SeekAction implements Function0 {
    public final PlayerManager player;
    public final long offsetMs;
    public final long limitMs;
    public final Function1 seekCallback;

    public SeekAction(PlayerManager playerManager, long offsetMs, long limitMs, Function1 seekCallback) {
        this.player = playerManager;
        this.offsetMs = offsetMs;
        this.limitMs = limitMs;
        this.seekCallback = seekCallback;
    }

    @Override
    public final Object invoke() {
        PlayerManager playerManager = this.player;
        try {
            long currentPosition = playerManager.getOrCreatePlayer().getCurrentPosition();
            // Seeks relative to the current position, capped at the limit when one is set
            long target = RangesKt.coerceAtLeast(currentPosition, 0L) + this.offsetMs + 10000L;
            long limit = this.limitMs;
            if (limit > 0) {
                target = RangesKt.coerceAtMost(target, limit);
            }
            Function1 callback = this.seekCallback;
            if (callback != null) {
                callback.invoke(Long.valueOf(target));
            } else {
                playerManager.getOrCreatePlayer().seekTo(target);
            }
        } catch (Exception ignored) {
        }
        return Unit.INSTANCE;
    }
}
