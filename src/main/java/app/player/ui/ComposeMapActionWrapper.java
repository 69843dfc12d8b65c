/*
 * Re-runs one of three archive list-item composables with the captured map item, expanded flag and
 * onAction, choosing the target by classId. Each call sets the lowest bit of the changed mask
 * through updateChangedFlags and passes on the supplied Composer. The second argument must be a
 * Number and is otherwise ignored.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.Map;

public final class ComposeMapActionWrapper implements Function2 {
    public final int classId;
    public final Map item;
    public final boolean expanded;
    public final Function0 onAction;
    public final int changed;

    /**
     * Parameters come in a different order from the fields, with classId last.
     */
    public ComposeMapActionWrapper(Map item, boolean expanded, Function0 onAction, int changed, int classId) {
        this.classId = classId;
        this.item = item;
        this.expanded = expanded;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ArchiveScreenKt.ArchiveChannelItem(this.item, this.expanded, this.onAction, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 1: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ArchiveScreenKt.archiveProgramItem(this.item, this.expanded, this.onAction, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Ids 1 and default both call archiveProgramItem. Id 1 uses the one in this package,
            // while the default uses the one in app.ui.screen, and any id other than 0 or 1
            // reaches the latter.
            default: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                app.ui.screen.ArchiveScreenKt.archiveProgramItem(this.item, this.expanded, this.onAction, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
        }
    }
}
