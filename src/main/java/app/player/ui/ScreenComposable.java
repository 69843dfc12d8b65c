/*
 * A restart body for the multi-view slot container. It holds every argument of one call and, when
 * invoked with a Composer, calls SlotContainer again with those values. Bit 0 is set on the first
 * flags word before updateChangedFlags so that the restarted call runs, while changedFlagsB goes
 * through untouched as the second flags word.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import app.auth.XtreamRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.Map;

public final class ScreenComposable implements Function2 {
    public final Function0 onA;
    public final int changedFlags;
    public final Modifier modifier;
    public final boolean flag;
    public final Map map;
    public final Function0 onB;
    public final XtreamRepository state;
    public final Function0 onC;
    public final Function0 onD;
    public final FocusRequester focusRequester;
    public final int count;
    public final int changedFlagsB;

    @Override
    public final Object invoke(Object a, Object b) {
       Composer composer = (Composer) a;
       // Forcing bit 0 keeps the restarted call from skipping, even when the other bits say
       // nothing changed.
       int changed = this.changedFlags | 1;
       // The arguments go in the callee's order, which differs from the order of the field
       // declarations; b is not used.
       MultiViewScreenKt.SlotContainer(this.map, this.flag, this.state, this.onA, this.onB, this.onC, this.onD, this.count, this.focusRequester, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed), this.changedFlagsB);
       return Unit.INSTANCE;
    }

    /**
     * The parameters follow SlotContainer's own order, so a caller can forward its arguments in
     * sequence along with its two flag words.
     */
    public ScreenComposable(Map map, boolean flag, XtreamRepository state, Function0 onA, Function0 onB, Function0 onC,
            Function0 onD, int count, FocusRequester focusRequester, Modifier modifier, int changedFlags,
            int changedFlagsB) {
       this.map = map;
       this.flag = flag;
       this.state = state;
       this.onA = onA;
       this.onB = onB;
       this.onC = onC;
       this.onD = onD;
       this.count = count;
       this.focusRequester = focusRequester;
       this.modifier = modifier;
       this.changedFlags = changedFlags;
       this.changedFlagsB = changedFlagsB;
    }
}
