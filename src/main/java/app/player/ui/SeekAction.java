package app.player.ui;

import app.player.PlayerManager;
import H0.G_2;
import q2.a_2;
import q2.l_2;
import Y1.L_2;

public final class SeekAction implements a_2 {
    public final PlayerManager player;
    public final long offsetMs;
    public final long limitMs;
    public final l_2 seekCallback;

    public SeekAction(PlayerManager playerManager, long offsetMs, long limitMs, l_2 seekCallback) {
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
            long target = G_2.j(currentPosition, 0L) + this.offsetMs + 10000L;
            long limit = this.limitMs;
            // A limitMs of zero or less applies no cap.
            if (limit > 0) {
                target = G_2.l(target, limit);
            }
            l_2 callback = this.seekCallback;
            if (callback != null) {
                callback.invoke(Long.valueOf(target));
            } else {
                playerManager.getOrCreatePlayer().seekTo(target);
            }
        } catch (Exception ignored) {
        }
        return L_2.a;
    }
}
