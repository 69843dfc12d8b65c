package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ui.screen.EpgScreenKt;

/**
 * Replays an EPG panel with the captured arguments. Kind 0 calls EpgPanel and any other kind calls
 * EpgLeftPanel. Both calls take the same fields in the same order, so the two signatures have to
 * stay aligned.
 */
public final class ComposableInvoker implements q2.p {

    public final Modifier modifier;

    public final int changed;

    public final Map options;

    public final Set selected;

    public final String title;

    public final q2.l_2 onFirst;

    public final q2.l_2 onSecond;

    public final q2.l_2 onThird;

    public final List items;

    public final List extras;

    public final int kind;

    public ComposableInvoker(List items, String title, List extras, Map options, Set selected, q2.l_2 onFirst, q2.l_2 onSecond, q2.l_2 onThird, Modifier modifier, int changed, int kind) {
        this.kind = kind;
        this.items = items;
        this.title = title;
        this.extras = extras;
        this.options = options;
        this.selected = selected;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                // Bit 0 forces recomposition of the replayed call.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                EpgComponents.EpgPanel(this.items, this.title, this.extras, this.options, this.selected, this.onFirst, this.onSecond, this.onThird, this.modifier, composer, updateChangedFlags);
                return Y1.L_2.a;
            }
            default: {
                Composer composer = (Composer) obj;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                EpgScreenKt.EpgLeftPanel(this.items, this.title, this.extras, this.options, this.selected, this.onFirst, this.onSecond, this.onThird, this.modifier, composer, updateChangedFlags);
                return Y1.L_2.a;
            }
        }
    }
}
