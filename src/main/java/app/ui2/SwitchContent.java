/*
 * Re-invokes one of three dialog button composables, picked by variant, each with the same
 * captured title, enabled flag, click callback, modifier and focus requester. Variant 0 draws
 * PasswordDialogButton and 1 draws LogoutDialogButton. Any other value draws exitDialogButton from
 * HomeScreenComponents. Every branch forces recomposition through the first changed mask and
 * passes the second unchanged.
 */
package app.ui2;

import androidx.compose.ui.Modifier;
import app.ui.screen.HomeScreenComponents;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SwitchContent implements Function2 {
    public final int variant;
    public final int $$changed;
    public final int $$changed1;
    public final boolean $enabled;
    public final Function0 $onClick;
    public final Modifier $modifier;
    public final androidx.compose.ui.focus.FocusRequester $requester;
    public final String $title;

    /**
     * variant comes last in the argument list and selects the target button. Any value other than
     * 0 or 1 falls through to the exit button.
     */
    public SwitchContent(String title, boolean enabled, Function0 onClick, Modifier modifier, androidx.compose.ui.focus.FocusRequester requester, int changed, int changed1, int variant) {
        this.variant = variant;
        this.$title = title;
        this.$enabled = enabled;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$requester = requester;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // The branches differ only in which button they call; casting, flag handling and the Unit
        // result are the same in each.
        switch (this.variant) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).intValue();
                // For example, a mask of 4 becomes 5 after OR-ing in 1, setting the force bit,
                // before updateChangedFlags processes it.
                int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                AccountPasswordDialogKt.PasswordDialogButton(this.$title, this.$enabled, this.$onClick, this.$modifier, this.$requester, composer, updateChangedFlags, this.$$changed1);
                return Unit.INSTANCE;
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).intValue();
                int updateChangedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                LogoutConfirmDialogKt.LogoutDialogButton(this.$title, this.$enabled, this.$onClick, this.$modifier, this.$requester, composer2, updateChangedFlags2, this.$$changed1);
                return Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).intValue();
                int updateChangedFlags3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                HomeScreenComponents.exitDialogButton(this.$title, this.$enabled, this.$onClick, this.$modifier, this.$requester, composer3, updateChangedFlags3, this.$$changed1);
                return Unit.INSTANCE;
        }
    }
}
