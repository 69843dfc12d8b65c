/*
 * Action that turns off archive fullscreen on the home view model. Both switch branches call
 * setArchiveFullscreen(false), so kind does not change the outcome.
 */
package app.player.ui;

import com.rallarex.player.phone.viewmodel.HomeViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class HomeArchiveAction implements Function0
{
    public final int kind;

    public final HomeViewModel viewModel;

    @Override
    public Object invoke()
    {
        switch (kind)
        {
        case 0:
            viewModel.setArchiveFullscreen(false);
            return Unit.INSTANCE;
        default:
            viewModel.setArchiveFullscreen(false);
            return Unit.INSTANCE;
        }
    }

    /**
     * kind is stored only to select a branch in invoke.
     */
    public HomeArchiveAction(HomeViewModel viewModel, int kind)
    {
        this.kind = kind;
        this.viewModel = viewModel;
    }

}
