/*
 * Holds every argument of an archive preview panel. When Compose calls it back with a Composer, it
 * draws that panel again with those arguments and the adjusted changed flags. It has one job and
 * no branching.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import app.player.PlayerManager;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EpgScreenContent implements Function2 {
    public final PlayerManager playerManager;
    public final Map map;
    public final List list;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final String text;
    public final Function1 callback;
    public final Function0 action;
    public final Modifier modifier;
    public final int changedFlags;

    public EpgScreenContent(PlayerManager playerManager, Map map, List list, boolean z, boolean z2, boolean z3, String str, Function1 function1, Function0 action, Modifier modifier, int i) {
        this.playerManager = playerManager;
        this.map = map;
        this.list = list;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.thirdFlag = z3;
        this.text = str;
        this.callback = function1;
        this.action = action;
        this.modifier = modifier;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The low bit of the stored flags is set before updateChangedFlags adjusts them for the
        // repeated call.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        Function0 action = this.action;
        Modifier modifier = this.modifier;
        // A new FocusRequester is built on every invoke. None is kept in a field, so each call
        // hands the panel a different requester that nothing outside this method can reach. The
        // final 0 fills the panel's last int parameter.
        app.ui.screen.ArchiveScreenKt.ArchivePreviewPanel(this.playerManager, this.map, this.list, this.firstFlag, this.secondFlag, this.thirdFlag, this.text, this.callback, action, new androidx.compose.ui.focus.FocusRequester(), modifier, composer, iUpdateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
