/*
 * Two-argument callback that calls a search result card again, using stored texts, a click
 * callback and a Modifier, plus the Composer given as the first argument. Branch 0 calls
 * SearchComponents.MediaResultCard and any other branch calls SearchComponents.LiveResultCard.
 * Both pass title, subtitle and label, then the Modifier before the callback, which is the reverse
 * of the constructor's order, and end with the changed mask and 0.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class VodTextLambda implements kotlin.jvm.functions.Function2 {
    public final int branch;
    public final String title;
    public final String subtitle;
    public final String label;
    public final kotlin.jvm.functions.Function0 onClick;
    public final Modifier modifier;
    public final int flags;

    public VodTextLambda(String title, String subtitle, String label, kotlin.jvm.functions.Function0 onClick, Modifier modifier, int flags, int branch) {
        this.branch = branch;
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        int $changed;
        switch (this.branch) {
            case 0: {
                final Composer composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                // The changed mask is the stored flags with the lowest bit set, put through
                // updateChangedFlags, so stored 4 becomes updateChangedFlags(5).
                $changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                final String str = title;
                final kotlin.jvm.functions.Function0 action = onClick;
                final Modifier modifier = this.modifier;
                // The second argument is only cast and never used, so the card's inputs come
                // entirely from the stored fields.
                SearchComponents.MediaResultCard(str, subtitle, label, modifier, action, composer, $changed, 0);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                final Composer composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                $changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                final String str = title;
                final String sub = subtitle;
                final kotlin.jvm.functions.Function0 action = onClick;
                final Modifier modifier = this.modifier;
                SearchComponents.LiveResultCard(str, sub, label, modifier, action, composer, $changed, 0);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
