package app.player;

import base.Unit;

import functions.Action;

public final class VlcSeek implements Action {
    public final VlcController controller;
    public final long time;

    public VlcSeek(VlcController vlcController, long j) {
        this.controller = vlcController;
        this.time = j;
    }

    @Override
    public final Object invoke() {
        // An absolute position in milliseconds, passed unchanged to setTime.
        this.controller.mediaPlayer.setTime(this.time);
        return Unit.INSTANCE;
    }
}
