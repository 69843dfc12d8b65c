/*
 * Holds the arguments of the series grid so Compose can call it again with a Composer and changed
 * flags. Both variants call the same grid function with the same arguments, forcing recomposition
 * with the stored flags and passing 0 as the final defaults mask.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ItemSelectComposable implements Function2 {
    public final int variant;
    public final List items;
    public final Function1 onItemClick;
    /**
     * This is passed to the grid as a kotlin.Pair, so any other non-null type here makes invoke
     * throw ClassCastException.
     */
    public final Object selected;
    public final Modifier modifier;
    public final int changed;

    /**
     * The fifth argument is the changed flags and the last is the variant, whose value does not
     * change the result.
     */
    public ItemSelectComposable(List list, Function1 function1, Object obj, Modifier modifier, int i, int i2) {
        this.variant = i2;
        this.items = list;
        this.onItemClick = function1;
        this.selected = obj;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MoviesScreenKt.SeriesGrid(this.items, this.onItemClick, (kotlin.Pair) this.selected, this.modifier, composer, iUpdateChangedFlags, 0);
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MoviesScreenKt.SeriesGrid(this.items, this.onItemClick, (kotlin.Pair) this.selected, this.modifier, composer2, iUpdateChangedFlags2, 0);
                break;
        }
        return Unit.INSTANCE;
    }
}
