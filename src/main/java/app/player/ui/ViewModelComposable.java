/*
 * A restart body that calls a start screen composable again, using a stored action callback and
 * StartViewModel. kind1 decides between the phone start screen and the regular one. Both receive
 * the saved flags with bit 0 set and run through updateChangedFlags, so the restarted call runs
 * instead of skipping.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.rallarex.player.ui.viewmodel.StartViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.ui.screen.StartScreenKt;

public final class ViewModelComposable implements Function2 {
    public final int kind1;
    public final int changedFlags;
    public final StartViewModel viewModel;
    public final Function0 onAction;

    /**
     * The constructor takes the action first and the view model second, the same order both
     * callees use.
     */
    public ViewModelComposable(Function0 onAction, StartViewModel viewModel, int changedFlags, int kind1) {
        this.kind1 = kind1;
        this.onAction = onAction;
        this.viewModel = viewModel;
        this.changedFlags = changedFlags;
    }

    // kinds 0 and 1 restart the phone start screen, the others the start screen
    @Override
    public final Object invoke(Object a, Object b) {
        // b is unused, because the restart takes its flags from changedFlags.
        Composer composer = (Composer) a;
        switch (this.kind1) {
            case 0: {
                int dirty = this.changedFlags | 1;
                // The final 0 is the default mask: with no bits set, neither argument falls back
                // to its default value.
                PhoneStartScreenKtKt.PhoneStartScreen(this.onAction, this.viewModel, composer,
                        RecomposeScopeImplKt.updateChangedFlags(dirty), 0);
                return Unit.INSTANCE;
            }
            case 1: {
                int dirty = this.changedFlags | 1;
                PhoneStartScreenKtKt.PhoneStartScreen(this.onAction, this.viewModel, composer,
                        RecomposeScopeImplKt.updateChangedFlags(dirty), 0);
                return Unit.INSTANCE;
            }
            case 2: {
                int dirty = this.changedFlags | 1;
                // StartScreen takes no default mask, so only the updated changed flags follow the
                // view model.
                StartScreenKt.StartScreen(this.onAction, this.viewModel, composer,
                        RecomposeScopeImplKt.updateChangedFlags(dirty));
                return Unit.INSTANCE;
            }
            default: {
                int dirty = this.changedFlags | 1;
                StartScreenKt.StartScreen(this.onAction, this.viewModel, composer,
                        RecomposeScopeImplKt.updateChangedFlags(dirty));
                return Unit.INSTANCE;
            }
        }
    }
}
