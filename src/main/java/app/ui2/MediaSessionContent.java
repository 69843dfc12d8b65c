/*
 * Re-invokes EdgeTooltip with a captured label, active flag, edge position and visibility when
 * Compose calls it with a Composer and an Integer.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MediaSessionContent implements Function2 {
    public final int $$changed;
    public final boolean $active;
    public final String $label;
    public final EdgePosition $position;
    public final boolean $visible;

    public MediaSessionContent(String label, boolean active, EdgePosition position, boolean visible, int changed) {
        this.$label = label;
        this.$active = active;
        this.$position = position;
        this.$visible = visible;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        ((Integer) changedObj).intValue();
        // Setting the lowest bit forces the tooltip call to recompose instead of skipping on
        // unchanged arguments.
        int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        TooltipContentKt.EdgeTooltip(this.$label, this.$active, this.$position, this.$visible, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
