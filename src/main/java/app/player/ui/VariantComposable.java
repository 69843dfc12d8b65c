/*
 * Re-invokes one of five confirm-and-dismiss dialogs so Compose can rebuild it from a Composer and
 * changed flags. The variant picks the dialog: 0 is Dialogs.VlcSuggestionDialog, 1 is
 * Dialogs.ExitConfirmationDialog, 2 is LogoutConfirmDialog, 3 is
 * HomeScreenComponents.exitConfirmationDialog, and any other value is
 * HomeScreenComponents.showVlcSuggestionDialog. Every branch gets the same two actions and forced
 * flags.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.screen.HomeScreenComponents;
import app.ui2.LogoutConfirmDialogKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class VariantComposable implements Function2 {
    public final int variant;
    /**
     * This first action is passed to every dialog, and each dialog decides which of its controls
     * triggers it.
     */
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final int changed;

    /**
     * The third argument is the changed flags and the fourth is the variant; for example, (ok,
     * cancel, 0, 2) rebuilds the logout dialog.
     */
    public VariantComposable(Function0 action, Function0 action2, int i, int i2) {
        this.variant = i2;
        this.onConfirm = action;
        this.onDismiss = action2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // OR-ing 1 into the stored flags sets the force bit, so the dialog runs instead of
                // being skipped.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Dialogs.VlcSuggestionDialog(this.onConfirm, this.onDismiss, composer, iUpdateChangedFlags);
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Dialogs.ExitConfirmationDialog(this.onConfirm, this.onDismiss, composer2, iUpdateChangedFlags2);
                break;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LogoutConfirmDialogKt.LogoutConfirmDialog(this.onConfirm, this.onDismiss, composer3, iUpdateChangedFlags3);
                break;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                HomeScreenComponents.exitConfirmationDialog(this.onConfirm, this.onDismiss, composer4, iUpdateChangedFlags4);
                break;
            // Any variant above 3 or below 0 lands here.
            default:
                Composer composer5 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                HomeScreenComponents.showVlcSuggestionDialog(this.onConfirm, this.onDismiss, composer5, iUpdateChangedFlags5);
                break;
        }
        return Unit.INSTANCE;
    }
}
