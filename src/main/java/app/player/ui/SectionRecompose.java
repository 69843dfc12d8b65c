/*
 * Restart block for two side panels. Variant 0 re-calls ChannelListComposables.categoriesPanel
 * with a List and a Set. Variant 1 re-calls EpgScreenKt.EpgRightPanel with an EpgUiState and a
 * Function0. data and extra change type between the variants, and invoke casts them by variant, so
 * each constructor pairs only with its own branch.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.ui.screen.EpgScreenKt;
import app.vod.EpgUiState;

import java.util.List;
import java.util.Set;

public final class SectionRecompose implements kotlin.jvm.functions.Function2 {
    public final int variant;
    /**
     * A List in variant 0, an EpgUiState in variant 1.
     */
    public final Object data;
    public final kotlin.jvm.functions.Function1 onSelectOne;
    public final kotlin.jvm.functions.Function1 onSelectTwo;
    public final kotlin.jvm.functions.Function1 onSelectThree;
    public final String selectedId;
    /**
     * A Set in variant 0, a Function0 in variant 1.
     */
    public final Object extra;
    public final Modifier modifier;
    public final int changedFlags;

    /**
     * The Set is the fifth argument and the third callback the sixth, so the argument order
     * differs from the field order; invoke restores categoriesPanel's order.
     */
    public SectionRecompose(List list, String str, kotlin.jvm.functions.Function1 fun1, kotlin.jvm.functions.Function1 fun12, Set set, kotlin.jvm.functions.Function1 fun13, Modifier modifier, int i) {
        this.variant = 0;
        this.data = list;
        this.selectedId = str;
        this.onSelectOne = fun1;
        this.onSelectTwo = fun12;
        this.extra = set;
        this.onSelectThree = fun13;
        this.modifier = modifier;
        this.changedFlags = i;
    }

    public SectionRecompose(EpgUiState epgUiState, kotlin.jvm.functions.Function1 fun1, kotlin.jvm.functions.Function1 fun12, kotlin.jvm.functions.Function1 fun13, String str, kotlin.jvm.functions.Function0 action, Modifier modifier, int i) {
        this.variant = 1;
        this.data = epgUiState;
        this.onSelectOne = fun1;
        this.onSelectTwo = fun12;
        this.onSelectThree = fun13;
        this.selectedId = str;
        this.extra = action;
        this.modifier = modifier;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.variant) {
            case 0:
                ((Integer) obj2).intValue();
                // Bit 0 forces the call, and updateChangedFlags adjusts the captured bits first.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                List list = (List) this.data;
                String str = this.selectedId;
                Set set = (Set) this.extra;
                ChannelListComposables.categoriesPanel(list, str, this.onSelectOne, this.onSelectTwo, set, this.onSelectThree, this.modifier, composer, iUpdateChangedFlags);
                return kotlin.Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // The callbacks and selectedId go in constructor order, with extra cast to the
                // Function0 that EpgRightPanel expects.
                EpgScreenKt.EpgRightPanel((EpgUiState) this.data, this.onSelectOne, this.onSelectTwo, this.onSelectThree, this.selectedId, (kotlin.jvm.functions.Function0) this.extra, this.modifier, composer, iUpdateChangedFlags2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
