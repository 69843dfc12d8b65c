/*
 * Re-invokes one of six screen-level composables with four stored objects and stored changed flags
 * when Compose calls it with a Composer. Variants 0 to 4 pick a screen through the switch, and any
 * other value shows an error dialog. Three constructors fill the same fields: one keeps the
 * arguments in order, one swaps the third and fourth, and one fixes the variant at 5 for the
 * dialog. The objects are stored untyped and cast at call time, so each variant needs its branch's
 * expected types in the matching slots.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import app.auth.AuthRepository;
import app.auth.XtreamRepository;
import app.player.PlayerManager;
import app.ui.screen.ArchiveScreenKt;
import app.ui.screen.HomeScreenComponents;
import app.ui.screen.LiveTvScreenKt;
import app.vod.LiveTvUiState;
import app.vpn.VpnUiKt;
import com.rallarex.player.phone.viewmodel.HomeViewModel;
import com.rallarex.player.phone.viewmodel.LiveTvViewModel;
import com.rallarex.player.phone.viewmodel.VodViewModel;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableDispatcher implements Function2 {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int changedFlags;

    /**
     * Four objects are stored in order, then the changed flags, then the variant.
     */
    public ComposableDispatcher(Object obj, Object obj2, Object obj3, Object obj4, int i, int i2) {
        this.variant = i2;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            // Uses this package's ArchiveScreenKt, named in full, while variant 2 uses the one
            // imported from app.ui.screen.
            case 0:
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                app.player.ui.ArchiveScreenKt.archiveChannelList((List) this.first, (String) this.second, (Function1) this.third, (Modifier) this.fourth, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                HomeScreenKt.HomeScreen((Function0) this.first, (HomeViewModel) this.second, (VodViewModel) this.third, (LiveTvViewModel) this.fourth, composer, iUpdateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Slots are used out of order here: fourth must hold the PlayerManager and third
                // the Function1. A caller fills them that way directly, or through the swapping
                // constructor.
                ArchiveScreenKt.archiveScreen((AuthRepository) this.first, (XtreamRepository) this.second, (PlayerManager) this.fourth, (Function1) this.third, composer, iUpdateChangedFlags3);
                return Unit.INSTANCE;
            case 3:
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Calls a different HomeScreen from variant 1, with view model classes of the same
                // names from other packages. Passing variant 1's objects here fails the casts.
                HomeScreenComponents.HomeScreen((Function0) this.first, (com.rallarex.player.ui.viewmodel.HomeViewModel) this.second, (com.rallarex.player.ui.viewmodel.VodViewModel) this.third, (com.rallarex.player.ui.viewmodel.LiveTvViewModel) this.fourth, composer, iUpdateChangedFlags4);
                return Unit.INSTANCE;
            case 4:
                int iUpdateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // The Modifier comes from fourth and the FocusRequester from third, again out of
                // slot order.
                LiveTvScreenKt.previewPanel((com.rallarex.player.ui.viewmodel.LiveTvViewModel) this.first, (LiveTvUiState) this.second, (Modifier) this.fourth, (FocusRequester) this.third, composer, iUpdateChangedFlags5);
                return Unit.INSTANCE;
            // Reached by variant 5 from the last constructor and by any other unmatched int. The
            // message comes from second, and the three functions from first, third and fourth.
            default:
                int iUpdateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                VpnUiKt.showErrorDialog((String) this.second, (Function0) this.first, (Function0) this.third, (Function0) this.fourth, composer, iUpdateChangedFlags6);
                return Unit.INSTANCE;
        }
    }

    // Same as the first constructor, with the third and fourth arguments stored the other way round.
    public ComposableDispatcher(Object obj, Object obj2, Object obj3, Object obj4, int i, int i2, boolean z) {
        this.variant = i2;
        this.first = obj;
        this.second = obj2;
        this.fourth = obj3;
        this.third = obj4;
        this.changedFlags = i;
    }

    /**
     * Builds the error-dialog variant. The message goes into second and the first function into
     * first, matching the order the default branch reads them in.
     */
    public ComposableDispatcher(String str, Function0 action, Function0 action2, Function0 action3, int i) {
        this.first = action;
        this.second = str;
        this.variant = 5;
        this.third = action2;
        this.fourth = action3;
        this.changedFlags = i;
    }
}
