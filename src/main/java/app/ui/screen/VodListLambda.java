/*
 * Two-argument callback that calls MoviesScreenKt.VodGrid again with a stored list, selection
 * callback, Modifier, text, enabled flag and click callback, plus the Composer given as the first
 * argument. Branch 0 and every other branch make the same call with the same arguments, so the
 * branch number does not change the result.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

public final class VodListLambda implements kotlin.jvm.functions.Function2 {
    public final int branch;
    public final List items;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final Modifier modifier;
    public final String text;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 onClick;
    /**
     * The changed mask from the earlier call. It gets its lowest bit set before it goes through
     * updateChangedFlags.
     */
    public final int flags;

    /**
     * The last int picks the branch, and flags is the int just before it.
     */
    public VodListLambda(List list, kotlin.jvm.functions.Function1 onSelect, Modifier modifier, String text, boolean enabled, kotlin.jvm.functions.Function0 onClick, int flags, int branch) {
        this.branch = branch;
        this.items = list;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.text = text;
        this.enabled = enabled;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg1, Object _$changed) {
        int $changed;
        switch (this.branch) {
            case 0: {
                final Composer composer = (Composer) arg1;
                ((Integer) _$changed).intValue();
                $changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                final List list = items;
                final kotlin.jvm.functions.Function1 select = onSelect;
                final Modifier modifier = this.modifier;
                final String text = this.text;
                final boolean enabled = this.enabled;
                final kotlin.jvm.functions.Function0 action = onClick;
                // The arguments follow the constructor's order, with the composer and mask added
                // last, so the items come first and onClick sixth.
                MoviesScreenKt.VodGrid(list, select, modifier, text, enabled, action, composer, $changed);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                final Composer composer = (Composer) arg1;
                ((Integer) _$changed).intValue();
                $changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                final List list = items;
                final kotlin.jvm.functions.Function1 select = onSelect;
                final Modifier modifier = this.modifier;
                final String text = this.text;
                final boolean enabled = this.enabled;
                final kotlin.jvm.functions.Function0 action = onClick;
                MoviesScreenKt.VodGrid(list, select, modifier, text, enabled, action, composer, $changed);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
