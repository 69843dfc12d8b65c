package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * Restart lambda for a search result card. Branch 0 redraws a media result, and any other value
 * redraws a live result. Both use the same captured title, subtitle, label, click action and
 * modifier.
 */
public final class VodTextLambda implements q2.p {
    public final int branch;
    public final String title;
    public final String subtitle;
    public final String label;
    public final q2.a_2 onClick;
    public final Modifier modifier;
    public final int flags;

    public VodTextLambda(String title, String subtitle, String label, q2.a_2 onClick, Modifier modifier, int flags, int branch) {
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
                // Bit 0 forces the restarted card to recompose. The captured flags themselves are
                // left unchanged.
                $changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                final String str = title;
                final q2.a_2 action = onClick;
                final Modifier modifier = this.modifier;
                SearchComponents.MediaResultCard(str, subtitle, label, action, modifier, composer, $changed);
                return Y1.L_2.a;
            }
            default: {
                final Composer composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                $changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                final String str = title;
                final String sub = subtitle;
                final q2.a_2 action = onClick;
                final Modifier modifier = this.modifier;
                SearchComponents.LiveResultCard(str, sub, label, action, modifier, composer, $changed);
                return Y1.L_2.a;
            }
        }
    }
}
