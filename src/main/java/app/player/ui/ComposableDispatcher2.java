/*
 * Re-runs one of seven composables that each take a single Function0, a Composer and a changed
 * mask, choosing the target by classId. Each instance captures its action and changed mask once,
 * and invoke reads them on every call, passing on the Composer it receives as its first argument.
 * The switch never falls through. Any classId other than 0 to 5 goes to the default branch, so no
 * id is rejected.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import app.ui.screen.HomeScreenComponents;
import app.ui.screen.PreloadScreenKt;
import app.ui2.PinDialogComponents;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart callback for composables that take a single Function0. By classId: 0 ModalCloseButton, 1
 * BrightnessSlider, 2 VolumeSlider, 3 ForgotPinButton, 4 UnavailableDialog, 5 app.ui.screen
 * modalCloseButton, any other value accountInvalidDialog. Constructor order is (changed, classId,
 * action), unlike the field order.
 */
public final class ComposableDispatcher2 implements Function2 {
    public final int classId;
    public final Function0 action;
    /**
     * Changed mask captured from the original call. Invoke ORs in 1 before handing it on, so the
     * stored value itself is never altered.
     */
    public final int changed;

    public ComposableDispatcher2(int changed, int classId, Function0 action) {
        this.classId = classId;
        this.action = action;
        this.changed = changed;
    }

    /**
     * Expects a Composer first and a Number second. The Number is read and discarded, but a null
     * or non-Number second argument still fails on the cast before any composable runs. Every
     * branch returns Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0: {
                ((Number) obj2).intValue();
                // Sets the lowest bit of the captured mask before updateChangedFlags adjusts it;
                // for example, a captured changed of 6 becomes 7 here. The same step repeats in
                // every branch.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 action = this.action;
                MoviesScreenKt.ModalCloseButton(action, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 1: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 action = this.action;
                PhoneVodPlayerScreenKt.BrightnessSlider(action, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 2: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 action = this.action;
                PhoneVodPlayerScreenKt.VolumeSlider(action, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 3: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 action = this.action;
                PinDialogComponents.ForgotPinButton(action, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 4: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 action = this.action;
                HomeScreenComponents.UnavailableDialog(action, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 5: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 action = this.action;
                // Calls the app.ui.screen MoviesScreenKt, not the same-package class that id 0
                // uses, even though the names are alike.
                app.ui.screen.MoviesScreenKt.modalCloseButton(action, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Reached for any id outside 0 to 5, including negative ones, so an unexpected id
            // renders AccountInvalidDialog rather than failing.
            default: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 action = this.action;
                PreloadScreenKt.AccountInvalidDialog(action, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
        }
    }
}
