/*
 * Re-invokes one of three title-and-dismiss composables so Compose can rebuild them from a
 * Composer and changed flags. Variant 0 shows the LanguageDialogs PIN success dialog, 1 shows the
 * settings-screen PIN success dialog, and any other value shows the start-screen opening overlay.
 * Each gets the same title, dismiss action and forced flags.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.screen.SettingsScreenKt;
import app.ui.screen.StartScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class TitledComposable implements Function2 {
    public final int variant;
    public final String title;
    public final Function0 onDismiss;
    public final int changed;

    /**
     * The third argument is the changed flags and the fourth is the variant, so (title, action, 0,
     * 2) builds the opening overlay.
     */
    public TitledComposable(String str, Function0 action, int i, int i2) {
        this.variant = i2;
        this.title = str;
        this.onDismiss = action;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // OR-ing in 1 sets the force bit, and updateChangedFlags then re-derives the flags
                // for the new call.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LanguageDialogs.pinSuccessDialog(this.title, this.onDismiss, composer, iUpdateChangedFlags);
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsScreenKt.PinSuccessDialog(this.title, this.onDismiss, composer2, iUpdateChangedFlags2);
                break;
            default:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                StartScreenKt.OpeningOverlay(this.title, this.onDismiss, composer3, iUpdateChangedFlags3);
                break;
        }
        return Unit.INSTANCE;
    }
}
