/*
 * Re-runs one of five button composables with arguments captured at construction:
 * OverlayActionButton (variant 0), CategoryItem (1), StartButton (2), VariantDialogButton (3) and
 * ModalButton (4 and above). The fields are shared across these targets, so their roles shift per
 * branch. iconRes carries the flags to update in most branches. target is a FocusRequester
 * everywhere except the ModalButton branch, which needs an ImageVector.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class OverlayButtonRecomposer implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final String text;
    /**
     * Despite its name, variants 0, 2, 3 and 4 treat this as the flags to set and update. Only
     * variant 1 passes it unchanged as CategoryItem's first argument.
     */
    public final int iconRes;
    public final boolean enabled;
    public final boolean selected;
    public final kotlin.jvm.functions.Function0 onClick;
    /**
     * A FocusRequester for variants 0 to 3 and an ImageVector for variant 4. Only the ImageVector
     * constructor stores the latter, so the default branch needs that constructor.
     */
    public final Object target;
    /**
     * Passed through unchanged in variants 0, 2, 3 and 4. In variant 1 it is updated with its
     * lowest bit set instead.
     */
    public final int changedFlags;

    /**
     * Takes the variant from the caller and stores a FocusRequester target, which suits variants 0
     * to 3. With 4 or more, the ImageVector cast in the default branch fails.
     */
    public OverlayButtonRecomposer(String text, boolean enabled, FocusRequester target, boolean selected, kotlin.jvm.functions.Function0 onClick, int iconRes, int changedFlags, int variant) {
        this.variant = variant;
        this.text = text;
        this.enabled = enabled;
        this.target = target;
        this.selected = selected;
        this.onClick = onClick;
        this.iconRes = iconRes;
        this.changedFlags = changedFlags;
    }

    public OverlayButtonRecomposer(String text, ImageVector target, boolean enabled, boolean selected, kotlin.jvm.functions.Function0 onClick, int iconRes, int changedFlags) {
        this.variant = 4;
        this.text = text;
        this.target = target;
        this.enabled = enabled;
        this.selected = selected;
        this.onClick = onClick;
        this.iconRes = iconRes;
        this.changedFlags = changedFlags;
    }

    public OverlayButtonRecomposer(String text, int iconRes, boolean enabled, boolean selected, kotlin.jvm.functions.Function0 onClick, FocusRequester target, int changedFlags) {
        this.variant = 1;
        this.text = text;
        this.iconRes = iconRes;
        this.enabled = enabled;
        this.selected = selected;
        this.onClick = onClick;
        this.target = target;
        this.changedFlags = changedFlags;
    }

    public OverlayButtonRecomposer(String text, boolean enabled, boolean selected, kotlin.jvm.functions.Function0 onClick, FocusRequester target, int iconRes, int changedFlags) {
        this.variant = 0;
        this.text = text;
        this.enabled = enabled;
        this.selected = selected;
        this.onClick = onClick;
        this.target = target;
        this.iconRes = iconRes;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer $composer = (Composer) composer;
        ((Number) changed).intValue();
        switch (this.variant) {
            case 0:
                // Example: iconRes = 4 and changedFlags = 0 give updateChangedFlags(5) as the
                // first int, with 0 passed as the second.
                int $changed = RecomposeScopeImplKt.updateChangedFlags(this.iconRes | 1);
                String text = this.text;
                FocusRequester target = (FocusRequester) this.target;
                int changedFlags = this.changedFlags;
                boolean enabled = this.enabled;
                boolean selected = this.selected;
                MultiViewScreenKt.OverlayActionButton($changed, changedFlags, $composer, target, text, this.onClick, enabled, selected);
                return kotlin.Unit.INSTANCE;
            case 1:
                // This branch reverses the roles: changedFlags is updated, and iconRes goes
                // through unchanged ahead of it.
                int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                kotlin.jvm.functions.Function0 onClick2 = this.onClick;
                FocusRequester target2 = (FocusRequester) this.target;
                String text2 = this.text;
                app.ui.screen.LiveTvScreenKt.CategoryItem(this.iconRes, $changed2, $composer, target2, text2, onClick2, this.enabled, this.selected);
                return kotlin.Unit.INSTANCE;
            case 2:
                int $changed3 = RecomposeScopeImplKt.updateChangedFlags(this.iconRes | 1);
                kotlin.jvm.functions.Function0 onClick3 = this.onClick;
                int changedFlags3 = this.changedFlags;
                String text3 = this.text;
                boolean enabled3 = this.enabled;
                app.ui.screen.StartScreenKt.StartButton($changed3, changedFlags3, $composer, (FocusRequester) this.target, text3, onClick3, enabled3, this.selected);
                return kotlin.Unit.INSTANCE;
            case 3:
                int $changed4 = RecomposeScopeImplKt.updateChangedFlags(this.iconRes | 1);
                kotlin.jvm.functions.Function0 onClick4 = this.onClick;
                int changedFlags4 = this.changedFlags;
                String text4 = this.text;
                boolean enabled4 = this.enabled;
                app.vpn.VariantDialogsKt.VariantDialogButton($changed4, changedFlags4, $composer, (FocusRequester) this.target, text4, onClick4, enabled4, this.selected);
                return kotlin.Unit.INSTANCE;
            default:
                int $changed5 = RecomposeScopeImplKt.updateChangedFlags(this.iconRes | 1);
                kotlin.jvm.functions.Function0 onClick5 = this.onClick;
                int changedFlags5 = this.changedFlags;
                // ModalButton takes the updated flags and the raw changedFlags last, after the
                // composer. Branches 0, 2 and 3 pass both ints first.
                MoviesScreenKt.ModalButton(this.text, (ImageVector) this.target, this.enabled, this.selected, onClick5, $composer, $changed5, changedFlags5);
                return kotlin.Unit.INSTANCE;
        }
    }
}
