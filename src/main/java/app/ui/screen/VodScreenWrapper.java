/*
 * Wrapper that replays dashboardScreen with five Function0 actions in their stored order, a float
 * size and the VodViewModel captured at construction. invoke takes the Composer and an Integer
 * that it only null-checks. It passes changedFlags, with bit 1 ORed in and run through
 * updateChangedFlags, followed by a final 0.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.rallarex.player.ui.viewmodel.VodViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class VodScreenWrapper implements Function2 {
    public final Function0 entry1;
    public final Function0 entry2;
    public final Function0 entry3;
    public final Function0 entry4;
    public final Function0 entry5;
    public final float size;
    public final VodViewModel vodViewModel;
    public final int changedFlags;

    /**
     * Each entry field keeps the position its action had in this argument list, and that position
     * is the slot it fills in dashboardScreen, so reordering the arguments here changes which
     * action each slot runs.
     */
    public VodScreenWrapper(Function0 action, Function0 action2, Function0 action3, Function0 action4, Function0 action5, float f, VodViewModel vodViewModel, int i) {
        this.entry1 = action;
        this.entry2 = action2;
        this.entry3 = action3;
        this.entry4 = action4;
        this.entry5 = action5;
        this.size = f;
        this.vodViewModel = vodViewModel;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        DashboardScreenKtKt.dashboardScreen(this.entry1, this.entry2, this.entry3, this.entry4, this.entry5, this.size, this.vodViewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), 0);
        return kotlin.Unit.INSTANCE;
    }
}
