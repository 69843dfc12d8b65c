/*
 * Two controller tasks chosen by kind. Kind 0 is a buffering watchdog. While playback keeps
 * buffering it reposts idleTimeoutTask for the time left, or sets a localized error with code
 * PLAY-02 once the limit passes. Any other kind tears down VLC by stopping the player, then
 * releasing the player and then the library.
 */
package app.player;

import android.os.SystemClock;
import android.util.Log;

import app.core.LanguageManager;

import com.rallarex.player.phone.R;

public final class VlcWatchdog implements Runnable {
    public final int kind;
    public final VlcController controller;

    public VlcWatchdog(VlcController vlcController, int i) {
        this.kind = i;
        this.controller = vlcController;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VlcController vlcController = this.controller;
                // Nothing is watched when the controller is released or stopped, or when no idle
                // start is recorded.
                if (vlcController.released || vlcController.stopped || vlcController.idleSince == 0) {
                    return;
                }
                PlayerState playerState = (PlayerState) vlcController.playbackState.getValue();
                if (!playerState.isBuffering || playerState.hasError || vlcController.paused) {
                    return;
                }
                // Time counts from the later of idleSince and lastUpdateTime on the uptime clock.
                // The limit is 60000 ms, or 30000 ms for live streams.
                long max = Math.max(vlcController.idleSince, vlcController.lastUpdateTime);
                long uptimeMillis = SystemClock.uptimeMillis() - max;
                long j = 60000;
                if (vlcController.isLiveStream) {
                    j = 30000;
                }
                if (uptimeMillis < j) {
                    // Before the limit, the task is rescheduled for the time left. For example, a
                    // live stream with a start of 100000 and a current time of 112000 has 12000
                    // elapsed and is reposted after 18000 ms.
                    vlcController.handler.postDelayed(vlcController.idleTimeoutTask, j - uptimeMillis);
                    return;
                }
                Log.w("VlcController", "Buffering timeout (" + j + "ms, live=" + vlcController.isLiveStream + ")");
                LanguageManager languageManager = LanguageManager.INSTANCE;
                vlcController.setError(languageManager.getLocalizedString(vlcController.isLiveStream ? R.string.player_stream_failed : R.string.player_stream_timeout), "PLAY-02", "VLC buffering timeout " + j + "ms (live=" + vlcController.isLiveStream + ")");
                return;
            default:
                VlcController vlcController2 = this.controller;
                // Each step has its own try, so one failure still lets the later releases run; a
                // failed stop is ignored without logging.
                try {
                    vlcController2.mediaPlayer.stop();
                } catch (Exception unused) {
                }
                try {
                    vlcController2.mediaPlayer.release();
                } catch (Exception e) {
                    Log.e("VlcController", "mediaPlayer release failed", e);
                }
                try {
                    vlcController2.libVlc.release();
                    return;
                } catch (Exception e2) {
                    Log.e("VlcController", "libVlc release failed", e2);
                    return;
                }
        }
    }
}
