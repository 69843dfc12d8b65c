/*
 * Re-runs one of three dialog composables so Compose can call the dialog again on recomposition.
 * Each of the three takes an action, a one-argument callback, the Composer and a changed word.
 * kind picks the target in invoke, and the other three fields are shared by all branches.
 */
package app.ui.lambdas;

import app.player.ui.Dialogs;

import app.ui.screen.HomeScreenComponents;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposableDispatcher implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0 action;
    public final kotlin.jvm.functions.Function1 valueCallback;
    public final int changedFlags;
    public final int kind;

    /**
     * kind is the last parameter and changedFlags comes just before it, so swapping the two ints
     * still compiles.
     */
    public ComposableDispatcher(kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function1 function1, int i, int i2) {
        this.kind = i2;
        this.action = action;
        this.valueCallback = function1;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // 0 goes to CastUi.CastPickerDialog, 1 to Dialogs.ArchiveWarningDialog, and any other
        // value to HomeScreenComponents.showArchiveWarningDialog.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Every branch sets the force bit with | 1 and passes the result through
                // updateChangedFlags before calling its dialog.
                CastUi.CastPickerDialog(this.action, this.valueCallback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                Dialogs.ArchiveWarningDialog(this.action,this.valueCallback,composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                HomeScreenComponents.showArchiveWarningDialog(this.action,this.valueCallback,composer3, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
