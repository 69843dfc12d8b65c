/*
 * Re-invokes an EPG left panel composable with the values captured at construction, so Compose can
 * recompose that panel through invoke(composer, ignored). kind picks the target: 0 calls
 * EpgLeftPanel in the phone ChipComposablesKt class, and any other value calls
 * EpgScreenKt.EpgLeftPanel. Both receive the same arguments in the same order. The three Function1
 * callbacks, the options map and the selected set are passed through as the same references the
 * constructor received.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ui.screen.EpgScreenKt;

public final class ComposableInvoker implements kotlin.jvm.functions.Function2 {

    public final Modifier modifier;

    public final int changed;

    public final Map options;

    public final Set selected;

    public final String title;

    public final kotlin.jvm.functions.Function1 onFirst;

    public final kotlin.jvm.functions.Function1 onSecond;

    public final kotlin.jvm.functions.Function1 onThird;

    public final List items;

    public final List extras;

    public final int kind;

    /**
     * Only references are stored, so changes made later to the passed lists, map or set are seen
     * by the panel on the next invoke.
     */
    public ComposableInvoker(List items, String title, List extras, Map options, Set selected, kotlin.jvm.functions.Function1 onFirst, kotlin.jvm.functions.Function1 onSecond, kotlin.jvm.functions.Function1 onThird, Modifier modifier, int changed, int kind) {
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
                // Bit 0 is set on the saved changed mask before updateChangedFlags, which forces
                // the restarted panel to run rather than skip.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                com.rallarex.player.phone.ui.screen.ChipComposablesKt.EpgLeftPanel(this.items, this.title, this.extras, this.options, this.selected, this.onFirst, this.onSecond, this.onThird, this.modifier, composer, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                EpgScreenKt.EpgLeftPanel(this.items, this.title, this.extras, this.options, this.selected, this.onFirst, this.onSecond, this.onThird, this.modifier, composer, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
