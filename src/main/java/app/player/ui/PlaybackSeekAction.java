/*
 * Performs one of two playback actions when invoked, fixed by the constructor that built it. The
 * PlayerManager form computes a seek target from the current position and an offset, then hands it
 * to onSeek or seeks the player directly. The VlcController form resets the controller's subtitle
 * state, loads the url as new VLC media and starts playback.
 */
package app.player.ui;

import android.net.Uri;
import android.util.Log;

import org.videolan.libvlc.Media;

import app.player.PlaybackControls;
import app.player.PlayerManager;
import app.player.VlcController;
import app.tasks.DispatchRunnable;
import kotlin.ranges.RangesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PlaybackSeekAction implements Function0 {
    public final int kind;
    public final PlaybackControls controller;
    public final Object target;
    public final long offsetMs;


    public PlaybackSeekAction(PlayerManager playerController, long offsetMs, Function1 onSeek) {
        this.kind = 0;
        controller = playerController;
        this.offsetMs = offsetMs;
        target = onSeek;
    }

    public PlaybackSeekAction(VlcController vlcController, String url, long startTimeMs) {
        this.kind = 1;
        controller = vlcController;
        target = url;
        offsetMs = startTimeMs;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Unit unit = Unit.INSTANCE;
                PlayerManager playerController = (PlayerManager) this.controller;
                long j = this.offsetMs;
                // Example: at 30000 ms with offsetMs 5000 the target is 25000; at 3000 ms with
                // offset 0 the sum is negative and is clamped to 0. Any exception from the player
                // or the callback is swallowed, so a failed seek does nothing.
                try {
                    // Current position plus the offset, minus 10 seconds, never below zero.
                    long maxPos = RangesKt.coerceAtLeast(RangesKt.coerceAtLeast(playerController.getOrCreatePlayer().getCurrentPosition(), 0L) + j - 10000, 0L);
                    try {
                        Function1 function1 = (Function1) this.target;
                        // A null onSeek means the player seeks directly; otherwise the computed
                        // position only goes to the callback.
                        if (function1 != null) {
                            function1.invoke(maxPos);
                        } else {
                            playerController.getOrCreatePlayer().seekTo(maxPos);
                        }
                    } catch (Exception e) {
                    }
                } catch (Exception e2) {
                }
                return unit;
            default:
                Unit unit2 = Unit.INSTANCE;
                VlcController vlcController = (VlcController) this.controller;
                String url = (String) this.target;
                long j2 = this.offsetMs;

                // The ready flag, selected subtitle ids and pending subtitle are cleared before
                // loading, and they stay cleared even if the load below fails.
                vlcController.mediaReady = false;
                vlcController.selectedSpuIds.clear();
                vlcController.pendingSubtitle = null;

                try {
                    Media media = new Media(vlcController.libVlc, Uri.parse(url));
                    media.setHWDecoderEnabled(true, false);
                    media.addOption(":http-user-agent=" + vlcController.userAgent);
                    // Example: startTimeMs 95500 gives :start-time=95 because integer division
                    // drops the remainder; zero or a negative value adds no option.
                    if (j2 > 0) {
                        // VLC expects the start time in seconds
                        media.addOption(":start-time=" + (j2 / 1000));
                    }
                    vlcController.mediaPlayer.setMedia(media);
                    media.release();
                    vlcController.mediaPlayer.play();
                } catch (Exception e) {
                    Log.e("VlcController", "load failed", e);
                    // Failures are logged, then a DispatchRunnable carrying the controller and the
                    // exception is posted to the controller's handler, so the report runs later
                    // rather than inside this call.
                    vlcController.handler.post(new DispatchRunnable(vlcController, e, 6));
                }
                return unit2;
        }
    }
}
