/*
 * Action on the VOD view model and a Boolean state. Kind 0 and the default kind reset online
 * subtitles and then set the state to true. Kind 1 sets the state to true first and then plays the
 * next episode.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import com.rallarex.player.phone.viewmodel.VodViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class SubtitleActions implements Function0
{
    public final int kind;

    public final VodViewModel viewModel;

    public final MutableState state;

    @Override
    public Object invoke()
    {
        switch (kind)
        {
        case 0:
            viewModel.getOnlineSubtitles().reset();

            Boolean shown = Boolean.TRUE;
            state.setValue(shown);
            return Unit.INSTANCE;
        case 1:
            // The state is set before playNextEpisode, so it is already true even if that call
            // throws.
            state.setValue(true);
            viewModel.playNextEpisode();
            return Unit.INSTANCE;
        default:
            viewModel.getOnlineSubtitles().reset();



            // Writes true through the MultiViewScreenKt helper rather than calling setValue
            // directly.
            MultiViewScreenKt.setBooleanState(state, true);
            return Unit.INSTANCE;
        }
    }

    public SubtitleActions(VodViewModel viewModel, MutableState state, int kind)
    {
        this.kind = kind;
        this.viewModel = viewModel;
        this.state = state;
    }

}
