/*
 * A restart block that redraws HomeDialogsKt.SyncDialog with the four ints, two callbacks and
 * label captured at construction.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class IntContent implements Function2 {
    public final int intA;
    public final int intB;
    public final int intC;
    public final int intD;
    public final Function0 onClick;
    public final String label;
    public final Function0 onLongClick;
    public final int changedFlags;

    public IntContent(int intA, int intB, int intC, int intD, Function0 onClick, String str, Function0 onLongClick, int changedFlags) {
        this.intA = intA;
        this.intB = intB;
        this.intC = intC;
        this.intD = intD;
        this.onClick = onClick;
        this.label = str;
        this.onLongClick = onLongClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The composer's own int argument is read and discarded; instead bit 1 is ORed into the
        // captured changedFlags to force the restart, so for example flags 6 become 7 before
        // updateChangedFlags normalises them.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        HomeDialogsKt.SyncDialog(this.intA, this.intB, this.intC, this.intD, this.onClick, this.label, this.onLongClick, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
