/*
 * Re-invokes overlayPillButton when Compose calls it with a Composer and an Integer. The call uses
 * the captured icon, label, own focus requester, neighbour requester and click callback.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconFocusContent implements Function2 {
    public final Function0 $onClick;
    public final int $$changed;
    public final int $$changed1;
    public final androidx.compose.ui.graphics.vector.ImageVector $icon;
    public final String $label;
    public final androidx.compose.ui.focus.FocusRequester $focusRequester;
    public final androidx.compose.ui.focus.FocusRequester $neighborFocus;

    public IconFocusContent(androidx.compose.ui.graphics.vector.ImageVector icon, String label, androidx.compose.ui.focus.FocusRequester focusRequester, androidx.compose.ui.focus.FocusRequester neighborFocus, Function0 onClick, int changed, int changed1) {
        this.$icon = icon;
        this.$label = label;
        this.$focusRequester = focusRequester;
        this.$neighborFocus = neighborFocus;
        this.$onClick = onClick;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        ((Integer) changedObj).intValue();
        // Only the first mask gets the lowest bit, forcing the pill to recompose. $$changed1 goes
        // to overlayPillButton untouched.
        int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        PlayerControlOverlayKt.overlayPillButton(this.$icon, this.$label, this.$focusRequester, this.$neighborFocus, this.$onClick, composer, updateChangedFlags, this.$$changed1);
        return Unit.INSTANCE;
    }
}
