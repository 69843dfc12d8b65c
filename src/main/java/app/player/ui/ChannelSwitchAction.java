/*
 * Click handler that moves live TV playback one channel back or forward through LiveTvViewModel,
 * then sets the shared visibility state to true so the overlay shows after each switch.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import com.rallarex.player.phone.viewmodel.LiveTvViewModel;

public final class ChannelSwitchAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final LiveTvViewModel viewModel;
    public final MutableState visibleState;

    public ChannelSwitchAction(LiveTvViewModel liveTvViewModel, MutableState mutableState, int i) {
        this.kind = i;
        this.viewModel = liveTvViewModel;
        this.visibleState = mutableState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 goes to the previous channel, and any other value, not just 1, goes to the next.
        switch (this.kind) {
            case 0:
                this.viewModel.playPreviousChannel();
                this.visibleState.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            default:
                this.viewModel.playNextChannel();
                this.visibleState.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
        }
    }
}
