/*
 * Action that switches a VLC track by id: kind 0 selects the audio track and any other kind
 * selects the subtitle (SPU) track.
 */
package app.player;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class VlcTrackSelector implements Function0 {
    public final int kind;
    public final VlcController controller;
    public final int trackId;

    public VlcTrackSelector(VlcController vlcController, int i, int i2) {
        this.kind = i2;
        this.controller = vlcController;
        this.trackId = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                VlcController vlcController = this.controller;
                vlcController.mediaPlayer.setAudioTrack(this.trackId);
                // Each switch is followed by syncTracks on the same controller.
                vlcController.syncTracks();
                return Unit.INSTANCE;
            default:
                VlcController vlcController2 = this.controller;
                vlcController2.mediaPlayer.setSpuTrack(this.trackId);
                vlcController2.syncTracks();
                return Unit.INSTANCE;
        }
    }
}
