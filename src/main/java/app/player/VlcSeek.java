/*
 * Action that moves VLC playback to the stored time, in milliseconds, through MediaPlayer.setTime.
 */
package app.player;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class VlcSeek implements Function0 {
    public final VlcController controller;
    public final long time;

    public VlcSeek(VlcController vlcController, long j) {
        this.controller = vlcController;
        this.time = j;
    }

    @Override
    public final Object invoke() {
        this.controller.mediaPlayer.setTime(this.time);
        return Unit.INSTANCE;
    }
}
