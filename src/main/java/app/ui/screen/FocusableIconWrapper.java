/*
 * Compose restart lambda for SettingsScreenKt.ExpiryInfoCard. It holds the card's eight arguments
 * and its changed mask, and when called with a Composer it calls the card again with those values.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FocusableIconWrapper implements Function2 {
    public final String $accessibilityText;
    public final ImageVector $icon;
    public final String $badgeLabel;
    public final long $badgeColor;
    public final Modifier $badgeOffsetX;
    public final boolean $enabled;
    public final FocusRequester $leftNavFocusRequester;
    public final ComposableLambda $onClick;
    public final int $items;

    /**
     * Parameters arrive in the card's own argument order, and the final int is the caller's
     * changed mask, stored as $items.
     */
    public FocusableIconWrapper(String str, ImageVector imageVector, String str2, long j4, Modifier modifier, boolean z4, FocusRequester focusRequester, ComposableLambda composableLambda, int i5) {
        this.$accessibilityText = str;
        this.$icon = imageVector;
        this.$badgeLabel = str2;
        this.$badgeColor = j4;
        this.$badgeOffsetX = modifier;
        this.$enabled = z4;
        this.$leftNavFocusRequester = focusRequester;
        this.$onClick = composableLambda;
        this.$items = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set on the mask to force the card to recompose. Compose's updateChangedFlags
        // then adjusts the rest before the mask is passed on.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$items | 1);
        FocusRequester focusRequester = this.$leftNavFocusRequester;
        ComposableLambda composableLambda = this.$onClick;
        // Argument order mirrors the constructor, with the Composer and the adjusted mask appended
        // last.
        SettingsScreenKt.ExpiryInfoCard(this.$accessibilityText, this.$icon, this.$badgeLabel, this.$badgeColor, this.$badgeOffsetX, this.$enabled, focusRequester, composableLambda, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
