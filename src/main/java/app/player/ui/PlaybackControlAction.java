/*
 * Player control handler picked by kind. Each kind calls one PlaybackControls method, then sets
 * the shared visibility state to true so the controls are shown. Kinds 0 and 4 toggle play and
 * pause. Kinds 1 and any unlisted value cycle the aspect mode. Kind 2 seeks back and kind 3 seeks
 * forward.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import app.player.PlaybackControls;

public final class PlaybackControlAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final PlaybackControls controller;
    public final MutableState visibleState;

    public PlaybackControlAction(PlaybackControls playbackControls, MutableState mutableState, int i) {
        this.kind = i;
        this.controller = playbackControls;
        this.visibleState = mutableState;
    }

    @Override
    public final Object invoke() {
        // In every branch the visibility write follows the control call, so the overlay reappears
        // after each command has been issued.
        switch (this.kind) {
            case 0:
                this.controller.togglePlayPause();
                this.visibleState.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 1:
                this.controller.cycleAspectMode();
                this.visibleState.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 2:
                // seek back ten seconds
                this.controller.seekBy(-10000L);
                this.visibleState.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 3:
                // seek forward ten seconds
                this.controller.seekBy(10000L);
                this.visibleState.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 4:
                this.controller.togglePlayPause();
                this.visibleState.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            default:
                this.controller.cycleAspectMode();
                this.visibleState.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
        }
    }
}
