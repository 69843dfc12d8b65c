/*
 * Action bound to a VOD view model whose behaviour depends on kind. Kinds 0 to 6 each call one
 * view-model method and return Unit. Kind 7 and above return a value instead: the active
 * controller, or the language resolved from the view model's context.
 */
package app.player.ui;

import app.core.LanguageManager;
import com.rallarex.player.phone.viewmodel.VodViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class VodActions implements Function0
{
    public final int kind;

    public final VodViewModel viewModel;

    @Override
    public Object invoke()
    {
        // Kinds 2 and 3 make the same call, as do kinds 4 and 5.
        switch (kind)
        {
        case 0:
            viewModel.stopMovie();
            return Unit.INSTANCE;
        case 1:
            viewModel.stopEpisode();
            return Unit.INSTANCE;
        case 2:
            viewModel.selectMovie(null);
            return Unit.INSTANCE;
        case 3:
            viewModel.selectMovie(null);
            return Unit.INSTANCE;
        case 4:
            viewModel.selectSeries(null);
            return Unit.INSTANCE;
        case 5:
            viewModel.selectSeries(null);
            return Unit.INSTANCE;
        case 6:
            viewModel.retryPlayback();
            return Unit.INSTANCE;
        case 7:
            // Returns the controller itself rather than Unit, so callers using kind 7 must treat
            // the result as the controller.
            return viewModel.getActiveController();
        default:
            // Every kind above 7 ends up here.
            return LanguageManager.resolveLanguage(viewModel.getContext());
        }
    }

    public VodActions(VodViewModel viewModel, int kind)
    {
        this.kind = kind;
        this.viewModel = viewModel;
    }

}
