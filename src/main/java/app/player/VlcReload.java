/*
 * Action that reloads a stream into VLC at a saved position, for example after a surface switch.
 * It resets controller state first, then builds a Media with hardware decoding and the
 * controller's user agent. It hands that Media to the player and starts playback.
 */
package app.player;

import android.net.Uri;
import android.util.Log;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import org.videolan.libvlc.Media;

public final class VlcReload implements Function0 {
    public final VlcController controller;
    public final long startTime;
    public final boolean live;
    public final String url;

    public VlcReload(VlcController vlcController, long j, boolean z, String str) {
        this.controller = vlcController;
        this.startTime = j;
        this.live = z;
        this.url = str;
    }

    @Override
    public final Object invoke() {
        VlcController vlcController = this.controller;
        long j = this.startTime;
        boolean z = this.live;
        String str = this.url;
        try {
            vlcController.positionMs = j;
            vlcController.hasPendingSeek = z;
            vlcController.mediaReady = false;
            Media media = new Media(vlcController.libVlc, Uri.parse(str));
            media.setHWDecoderEnabled(true, false);
            media.addOption(":http-user-agent=" + vlcController.userAgent);
            if (j > 0) {
                // VLC's start-time option is in whole seconds; for example, 90500 ms becomes
                // :start-time=90, and a start time of 0 or less adds no option.
                media.addOption(":start-time=" + (j / 1000));
            }
            vlcController.mediaPlayer.setMedia(media);
            // The player holds the media once it is set, so this local reference is released right
            // away.
            media.release();
            vlcController.mediaPlayer.play();
        } catch (Exception e) {
            // On any exception the position and pending-seek flag go back to 0 and false, and Unit
            // is still returned.
            vlcController.positionMs = 0L;
            vlcController.hasPendingSeek = false;
            Log.e("VlcController", "surface-switch reload failed", e);
        }
        return Unit.INSTANCE;
    }
}
