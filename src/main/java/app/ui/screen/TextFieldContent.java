/*
 * Captures the text, a long colour value, the click action, modifier, focus requester and two flag
 * masks for HomeScreenComponents.archiveDialogButton, and calls it again with those values when
 * invoked with a Composer. The incoming mask is unboxed and then discarded.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextFieldContent implements Function2 {
    public final FocusRequester focusRequester;
    public final int defaultFlags;
    public final String text;
    public final long color;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changed;

    public TextFieldContent(String text, long color, Function0 onClick, Modifier modifier, FocusRequester focusRequester, int changed, int defaultFlags) {
        this.text = text;
        this.color = color;
        this.onClick = onClick;
        this.modifier = modifier;
        this.focusRequester = focusRequester;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The low bit set by changed | 1 forces the call to recompose; defaultFlags passes through
        // unchanged. Returns Unit.
        HomeScreenComponents.archiveDialogButton(this.text, this.color, this.onClick, this.modifier, this.focusRequester, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
