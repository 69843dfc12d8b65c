/*
 * Re-invokes overlayCircleButton when Compose calls it with a Composer and an Integer. The call
 * uses the captured icon, label, icon size, selection flag, own focus requester, four neighbour
 * requesters and click callback.
 */
package app.ui2;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconFocusBar implements Function2 {
    public final Function0 $onClick;
    public final int $$changed;
    /**
     * This second mask is handed to overlayCircleButton unchanged; only the first mask gets the
     * force bit.
     */
    public final int $$changed1;
    public final FocusRequester $focusRequester;
    /**
     * These neighbour requesters are passed straight through to overlayCircleButton alongside its
     * own requester.
     */
    public final FocusRequester $leftFocus;
    public final FocusRequester $rightFocus;
    public final FocusRequester $upFocus;
    public final FocusRequester $downFocus;
    public final androidx.compose.ui.graphics.vector.ImageVector $icon;
    public final float $iconSize;
    public final String $label;
    public final boolean $selected;

    public IconFocusBar(androidx.compose.ui.graphics.vector.ImageVector icon, String label, float iconSize, boolean selected, FocusRequester focusRequester, FocusRequester leftFocus, FocusRequester rightFocus, FocusRequester upFocus, FocusRequester downFocus, Function0 onClick, int changed, int changed1) {
        this.$icon = icon;
        this.$label = label;
        this.$iconSize = iconSize;
        this.$selected = selected;
        this.$focusRequester = focusRequester;
        this.$leftFocus = leftFocus;
        this.$rightFocus = rightFocus;
        this.$upFocus = upFocus;
        this.$downFocus = downFocus;
        this.$onClick = onClick;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        ((Integer) changedObj).intValue();
        // Setting the lowest bit marks this restart as forced so the button recomposes even when
        // its arguments are unchanged. updateChangedFlags then processes that mask before the
        // call.
        int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        PlayerControlOverlayKt.overlayCircleButton(this.$icon, this.$label, this.$iconSize, this.$selected, this.$focusRequester, this.$leftFocus, this.$rightFocus, this.$upFocus, this.$downFocus, this.$onClick, composer, updateChangedFlags, this.$$changed1);
        return Unit.INSTANCE;
    }
}
