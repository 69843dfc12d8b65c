/*
 * Composable content for two arguments that shows a fullscreen player for the captured view model.
 * Branch 0 calls MoviesScreenKt.VodFullscreenPlayer and every other branch calls
 * SeriesScreenKt.SeriesFullscreenPlayer, each with a changed mask of 0. It checks the incoming
 * mask first and can skip its work, and it brackets the call with the runtime's trace hooks.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.rallarex.player.ui.viewmodel.VodViewModel;

public final class VodTabLambda implements kotlin.jvm.functions.Function2 {
    public final int branch;
    public final VodViewModel viewModel;

    public VodTabLambda(VodViewModel vodViewModel, int branch) {
        this.branch = branch;
        this.viewModel = vodViewModel;
    }

    @Override
    public final Object invoke(Object arg1, Object _$changed) {
        switch (this.branch) {
            case 0:
                Composer composer = (Composer) arg1;
                int intValue = ((Number) _$changed).intValue();
                // The group is skipped when the low two bits equal 2 and the composer is skipping.
                // Mask 6 has low bits 2 and can skip, while mask 7 has low bits 3 and always
                // composes.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        // Trace start and end run only while tracing is on, with a fixed key and
                        // label for each branch.
                        ComposerKt.traceEventStart(-998606347, intValue, -1, "com.rallarex.player.ui.screen.MoviesScreen.<anonymous>.<anonymous>.<anonymous> (MoviesScreen.kt:183)");
                    }
                    MoviesScreenKt.VodFullscreenPlayer(viewModel, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                composer = (Composer) arg1;
                intValue = ((Number) _$changed).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1195090035, intValue, -1, "com.rallarex.player.ui.screen.SeriesScreen.<anonymous>.<anonymous>.<anonymous> (SeriesScreen.kt:155)");
                    }
                    SeriesScreenKt.SeriesFullscreenPlayer(viewModel, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
