/*
 * Holds the nine arguments of one HomeScreenComponents.SidebarItem call and, when invoked with a
 * Composer, calls SidebarItem again with exactly those values. The second argument is unboxed as a
 * number, but its value is dropped and the stored changed mask is passed on instead.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ButtonGroupContent implements Function2 {
    public final ContentKind key;
    public final boolean selected;
    public final Function0 onClick;
    public final Function0 onSecondaryAction;
    public final FocusRequester focusRequester;
    public final boolean expanded;
    public final boolean enabled;
    public final Function1 onChange;
    /**
     * Change mask captured from the original call; only its lowest bit is altered before it is
     * reused.
     */
    public final int changed;

    public ButtonGroupContent(ContentKind key, boolean selected, Function0 onClick, Function0 onSecondaryAction, FocusRequester focusRequester, boolean expanded, boolean enabled, Function1 onChange, int changed) {
        this.key = key;
        this.selected = selected;
        this.onClick = onClick;
        this.onSecondaryAction = onSecondaryAction;
        this.focusRequester = focusRequester;
        this.expanded = expanded;
        this.enabled = enabled;
        this.onChange = onChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Or-ing in 1 sets the low bit, which the Compose runtime reads as forcing this call to
        // recompose; updateChangedFlags then rewrites the rest of the mask. Always returns Unit.
        HomeScreenComponents.SidebarItem(this.key, this.selected, this.onClick, this.onSecondaryAction, this.focusRequester, this.expanded, this.enabled, this.onChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
