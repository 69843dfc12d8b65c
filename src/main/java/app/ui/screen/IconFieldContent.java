/*
 * Keeps every argument of one SettingsScreenKt.settingsActionRow call, including the modifier,
 * enabled state, focus requester, click action and both flag masks, and repeats that call whenever
 * it is invoked with a Composer. The incoming integer argument is unboxed but not used; the saved
 * changed mask, with its low bit set, and the saved defaultFlags go through instead.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconFieldContent implements Function2 {
    public final FocusRequester focusRequester;
    public final Function0 onClick;
    public final Modifier modifier;
    public final ImageVector icon;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final String fourthText;
    public final boolean enabled;
    public final int changed;
    /**
     * Passed through unchanged as the last argument; unlike changed, it is not adjusted.
     */
    public final int defaultFlags;

    public IconFieldContent(ImageVector icon, String firstText, String secondText, String thirdText, String fourthText, Modifier modifier, boolean enabled, FocusRequester focusRequester, Function0 onClick, int changed, int defaultFlags) {
        this.icon = icon;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.modifier = modifier;
        this.enabled = enabled;
        this.focusRequester = focusRequester;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // changed | 1 sets the bit that the Compose runtime reads as forced recomposition, and
        // updateChangedFlags rewrites the mask before it is passed on. Returns Unit afterwards.
        SettingsScreenKt.settingsActionRow(this.icon, this.firstText, this.secondText, this.thirdText, this.fourthText, this.modifier, this.enabled, this.focusRequester, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
