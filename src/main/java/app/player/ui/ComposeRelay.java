/*
 * Re-invokes one of two icon-button composables from captured arguments, and the constructor used
 * fixes kind. The shared extra field holds a String subtitle for labeledIconButton (kind 0) or a
 * FocusRequester for MoviesScreenKt.modalButtonWithProgress (kind 1). invoke casts it back to the
 * matching type.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.ui.screen.MoviesScreenKt;

public final class ComposeRelay implements kotlin.jvm.functions.Function2 {

    public final String label;

    public final float alpha;

    /**
     * Holds a String or a FocusRequester depending on kind. The cast in invoke relies on the
     * constructor that set kind, so the two must stay paired.
     */
    public final Object extra;

    public final int changed;

    public final ImageVector icon;

    public final kotlin.jvm.functions.Function0 onClick;

    public final int kind;

    /**
     * Selects kind 1, the modal button with progress, and stores the FocusRequester in extra.
     */
    public ComposeRelay(String label, ImageVector icon, float alpha, kotlin.jvm.functions.Function0 onClick, FocusRequester focusRequester, int changed) {
        this.kind = 1;
        this.label = label;
        this.icon = icon;
        this.alpha = alpha;
        this.onClick = onClick;
        this.extra = focusRequester;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                // Setting bit 0 forces the restarted button to run instead of skipping.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LabeledButtonKt.labeledIconButton(this.label, (String) this.extra, this.icon, this.alpha, this.onClick, composer, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MoviesScreenKt.modalButtonWithProgress(this.label, this.icon, this.alpha, this.onClick, (FocusRequester) this.extra, composer, updateChangedFlags, 0);
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    /**
     * Selects kind 0 and stores the subtitle in extra for labeledIconButton.
     */
    public ComposeRelay(String label, String subtitle, ImageVector icon, float alpha, kotlin.jvm.functions.Function0 onClick, int changed) {
        this.kind = 0;
        this.label = label;
        this.extra = subtitle;
        this.icon = icon;
        this.alpha = alpha;
        this.onClick = onClick;
        this.changed = changed;
    }
}
