/*
 * Compose restart lambda for HomeScreenComponents.SyncStatusRow. It keeps the row's three
 * booleans, two Function0 callbacks and one Function1, and calls the row again with them and a
 * Composer.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ToggleWrapper implements Function2 {
    public final boolean $onBlocklistChanged;
    public final Function0 $onClearError;
    public final Function0 $onRefresh;
    public final boolean $onLoadMore;
    public final boolean $isSyncing;
    public final Function1 $onSync;
    public final int $$changed;

    /**
     * Parameter order matches the row's: a boolean, two callbacks, two booleans, the Function1,
     * then the changed mask.
     */
    public ToggleWrapper(boolean z4, Function0 function0, Function0 function02, boolean z5, boolean z6, Function1 function1, int i5) {
        this.$onBlocklistChanged = z4;
        this.$onClearError = function0;
        this.$onRefresh = function02;
        this.$onLoadMore = z5;
        this.$isSyncing = z6;
        this.$onSync = function1;
        this.$$changed = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Sets bit 0, the force flag, before Compose's updateChangedFlags adjusts the mask for the
        // call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        boolean z4 = this.$isSyncing;
        Function1 function1 = this.$onSync;
        HomeScreenComponents.SyncStatusRow(this.$onBlocklistChanged, this.$onClearError, this.$onRefresh, this.$onLoadMore, z4, function1, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
