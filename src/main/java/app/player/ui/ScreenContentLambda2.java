/*
 * A restart body for the channel picker dialog of the multi-view screen. It holds two lists, two
 * sets, six callbacks, a count and two flag words from one call. Invoking it with a Composer calls
 * ChannelPickerDialog again with the same values, in the constructor's order.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;
import java.util.Set;

public final class ScreenContentLambda2 implements Function2 {
    public final int changedFlagsA;
    public final Set keysB;
    public final Function0 onSixth;
    public final Function0 onFifth;
    public final Function1 onFourth;
    public final Function1 onThird;
    public final Function1 onSecond;
    public final int countA;
    public final Set keysA;
    public final Function1 onFirst;
    public final List itemsB;
    public final List itemsA;
    public final int changedFlagsB;

    /**
     * The parameter order matches ChannelPickerDialog, and invoke follows the same order, so
     * adding a parameter means updating the fields, this constructor and the call together.
     */
    public ScreenContentLambda2(List itemsA, List itemsB, Set keysA, Set keysB, Function1 onFirst, int countA,
            Function1 onSecond, Function1 onThird, Function1 onFourth, Function0 onFifth, Function0 onSixth,
            int changedFlagsA, int changedFlagsB) {
        this.itemsA = itemsA;
        this.itemsB = itemsB;
        this.keysA = keysA;
        this.keysB = keysB;
        this.onFirst = onFirst;
        this.countA = countA;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.onFourth = onFourth;
        this.onFifth = onFifth;
        this.onSixth = onSixth;
        this.changedFlagsA = changedFlagsA;
        this.changedFlagsB = changedFlagsB;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        Composer composer = (Composer) a;
        // Only the first flags word gets bit 0, which forces the restart to run; the second word
        // covers the later parameters and only passes through updateChangedFlags.
        int changed = this.changedFlagsA | 1;
        int changed1 = this.changedFlagsB;
        // The b argument is unused, because the restart flags come from the stored fields and not
        // from the caller.
        MultiViewScreenKt.ChannelPickerDialog(this.itemsA, this.itemsB, this.keysA, this.keysB, this.onFirst,
                this.countA, this.onSecond, this.onThird, this.onFourth, this.onFifth, this.onSixth, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed), RecomposeScopeImplKt.updateChangedFlags(changed1));
        return Unit.INSTANCE;
    }
}
