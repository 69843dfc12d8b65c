/*
 * Two-argument callback that calls a fullscreen player composable again, passing the captured view
 * model and the Composer given as the first argument. Branches 0 and 1 call
 * MoviesScreenKt.VodFullscreenPlayer, and any other branch calls
 * SeriesScreenKt.SeriesFullscreenPlayer.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.rallarex.player.ui.viewmodel.VodViewModel;

public final class VodControlsLambda implements kotlin.jvm.functions.Function2 {
    public final int branch;
    public final VodViewModel viewModel;
    public final int flags;

    public VodControlsLambda(VodViewModel vodViewModel, int flags, int branch) {
        this.branch = branch;
        this.viewModel = vodViewModel;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        int $changed;
        switch (this.branch) {
            case 0:
                Composer composer = (Composer) arg1;
                // The second argument is never read. The changed mask is the stored flags with the
                // lowest bit set, passed through updateChangedFlags, so stored 0 becomes
                // updateChangedFlags(1).
                $changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                MoviesScreenKt.VodFullscreenPlayer(viewModel, composer, $changed);
                return kotlin.Unit.INSTANCE;
            case 1:
                composer = (Composer) arg1;
                $changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                MoviesScreenKt.VodFullscreenPlayer(viewModel, composer, $changed);
                return kotlin.Unit.INSTANCE;
            default:
                composer = (Composer) arg1;
                $changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                SeriesScreenKt.SeriesFullscreenPlayer(viewModel, composer, $changed);
                return kotlin.Unit.INSTANCE;
        }
    }
}
