/*
 * Wrapper that re-invokes MoviesScreenKt.modalButton with the text, icon, selected and enabled
 * flags, click action and FocusRequester captured at construction. invoke takes the Composer and
 * an Integer, which is only checked for null through getClass. The stored changedFlags, with bit 1
 * ORed in and passed through updateChangedFlags, go to modalButton together with defaultFlags.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NavItemWrapper implements Function2 {
    public final String text;
    public final ImageVector icon;
    public final boolean selected;
    public final boolean enabled;
    public final Function0 onClick;
    public final FocusRequester focusRequester;
    public final int changedFlags;
    public final int defaultFlags;

    public NavItemWrapper(String str, ImageVector imageVector, boolean z, boolean z2, Function0 action, FocusRequester focusRequester, int i, int i2) {
        this.text = str;
        this.icon = imageVector;
        this.selected = z;
        this.enabled = z2;
        this.onClick = action;
        this.focusRequester = focusRequester;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        MoviesScreenKt.modalButton(this.text, this.icon, this.selected, this.enabled, this.onClick, this.focusRequester, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
