/*
 * A no-argument action bound to a LiveTvViewModel whose mode, fixed at construction, selects one
 * view model call: leave or toggle fullscreen, clear the PIN requirement, cast the previous or
 * next channel, retry the current channel, or step radio forwards or back. Every branch returns
 * Unit.
 */
package app.player.ui;

import app.cast.CastManager;
import com.rallarex.player.phone.viewmodel.LiveTvViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.Pair;

public final class LiveTvAction implements Function0 {
    public final LiveTvViewModel viewModel;
    public final int mode;

    public LiveTvAction(LiveTvViewModel liveTvViewModel, int mode) {
        this.mode = mode;
        this.viewModel = liveTvViewModel;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        LiveTvViewModel liveTvViewModel = this.viewModel;
        switch (this.mode) {
            case 0:
                liveTvViewModel.exitFullscreen();
                return unit;
            case 1:
                liveTvViewModel.toggleFullscreen();
                return unit;
            // Modes 2 and 3 do the same thing: both clear the PIN requirement.
            case 2:
                liveTvViewModel.clearPinRequired();
                return unit;
            case 3:
                liveTvViewModel.clearPinRequired();
                return unit;
            case 4:
                // -1 asks for the neighbour before the current channel; a null Pair means there is
                // none, and nothing is cast. Otherwise the pair's first and second strings go to
                // CastManager.play in that order.
                Pair previousChannel = liveTvViewModel.neighbourChannelForCast(-1);
                if (previousChannel != null) {
                    CastManager.INSTANCE.play((String) previousChannel.getFirst(), (String) previousChannel.getSecond());
                }
                return unit;
            case 5:
                Pair nextChannel = liveTvViewModel.neighbourChannelForCast(1);
                if (nextChannel != null) {
                    CastManager.INSTANCE.play((String) nextChannel.getFirst(), (String) nextChannel.getSecond());
                }
                return unit;
            case 6:
                liveTvViewModel.retryCurrentChannel();
                return unit;
            case 7:
                liveTvViewModel.playNeighbourRadio(1);
                return unit;
            // Mode 7 steps radio by +1; mode 8 and any unlisted value step by -1.
            default:
                liveTvViewModel.playNeighbourRadio(-1);
                return unit;
        }
    }
}
