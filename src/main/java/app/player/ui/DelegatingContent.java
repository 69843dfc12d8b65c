/*
 * Composable-content lambda that renders a map-backed item through one of three composables chosen
 * by $r8$classId. Id 0 calls ChipComposablesKt.EpgProgramDetailDialog, id 1 calls
 * MoviesScreenKt.VodGridCard, and any other id calls EpgScreenKt.EpgProgramDetailDialog. Each call
 * gets the map, the captured Function0, the Composer and flags derived from $flags.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DelegatingContent implements Function2 {
    public final int $r8$classId;
    public final Function0 $content;
    public final int $flags;
    public final Map<String, Object> $items;

    public DelegatingContent(Map map, Function0 action, int i, int i5) {
        this.$r8$classId = i5;
        this.$items = map;
        this.$content = action;
        this.$flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        // The cast and unboxing run before the switch, so a wrong argument type fails for every
        // id. The Integer is discarded; the changed flags come from $flags with bit 0 set, so 2
        // becomes 3.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                com.rallarex.player.phone.ui.screen.ChipComposablesKt.EpgProgramDetailDialog(this.$items, this.$content, composer, RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1));
                return Unit.INSTANCE;
            case 1:
                // VodGridCard takes one extra argument between the action and the composer, and it
                // is always passed null here.
                app.ui.screen.MoviesScreenKt.VodGridCard(this.$items, this.$content, null, composer, RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1));
                return Unit.INSTANCE;
            default:
                app.ui.screen.EpgScreenKt.EpgProgramDetailDialog(this.$items, this.$content, composer, RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1));
                return Unit.INSTANCE;
        }
    }
}
