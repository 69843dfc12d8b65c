/*
 * Action that sets VLC's playback speed multiplier to the stored rate; 1.0 is normal speed and 2.0
 * twice as fast.
 */
package app.player;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class VlcSetRate implements Function0 {
    public final VlcController controller;
    public final float rate;

    public VlcSetRate(VlcController vlcController, float f) {
        this.controller = vlcController;
        this.rate = f;
    }

    @Override
    public final Object invoke() {
        this.controller.mediaPlayer.setRate(this.rate);
        return Unit.INSTANCE;
    }
}
