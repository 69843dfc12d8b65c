package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import Y1.L_2;
import app.auth.AuthRepository;
import app.auth.XtreamPlayerClient;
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
import q2.a_2;
import q2.l_2;
import q2.p;

/**
 * Restart lambda for six composables. The variant picks the target and how the four Object fields
 * are cast, so each field must hold the type its variant expects, or invoke throws
 * ClassCastException.
 */
public final class ComposableDispatcher implements p {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int changedFlags;

    public ComposableDispatcher(Object obj, Object obj2, Object obj3, Object obj4, int i, int i2) {
        this.variant = i2;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.changedFlags = i;
    }

    @Override // q2.p
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Fully qualified because the imported ArchiveScreenKt from app.ui.screen is a
                // different class and would otherwise be used.
                app.player.ui.ArchiveScreenKt.archiveChannelList((List) this.first, (String) this.second, (l_2) this.third, (Modifier) this.fourth, composer, iUpdateChangedFlags);
                return L_2.a;
            case 1:
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                HomeScreenKt.HomeScreen((a_2) this.first, (HomeViewModel) this.second, (VodViewModel) this.third, (LiveTvViewModel) this.fourth, composer, iUpdateChangedFlags2);
                return L_2.a;
            case 2:
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // The fourth field is passed before the third here.
                ArchiveScreenKt.archiveScreen((AuthRepository) this.first, (XtreamPlayerClient) this.second, (PlayerManager) this.fourth, (l_2) this.third, composer, iUpdateChangedFlags3);
                return L_2.a;
            case 3:
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // This has the same shape as variant 1, but uses the view model classes of another
                // package, so the stored objects must match those types.
                HomeScreenComponents.HomeScreen((a_2) this.first, (com.rallarex.player.ui.viewmodel.HomeViewModel) this.second, (com.rallarex.player.ui.viewmodel.VodViewModel) this.third, (com.rallarex.player.ui.viewmodel.LiveTvViewModel) this.fourth, composer, iUpdateChangedFlags4);
                return L_2.a;
            case 4:
                int iUpdateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Third and fourth are again passed out of order: fourth as the Modifier, third as
                // the FocusRequester.
                LiveTvScreenKt.previewPanel((com.rallarex.player.ui.viewmodel.LiveTvViewModel) this.first, (LiveTvUiState) this.second, (Modifier) this.fourth, (FocusRequester) this.third, composer, iUpdateChangedFlags5);
                return L_2.a;
            default:
                int iUpdateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // The message in second goes first, followed by the three actions in field order.
                VpnUiKt.showErrorDialog((String) this.second, (a_2) this.first, (a_2) this.third, (a_2) this.fourth, composer, iUpdateChangedFlags6);
                return L_2.a;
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
     * Always builds variant 5. The message is stored in second, so the three actions line up as
     * first, third and fourth.
     */
    public ComposableDispatcher(String str, a_2 action, a_2 action2, a_2 action3, int i) {
        this.first = action;
        this.second = str;
        this.variant = 5;
        this.third = action2;
        this.fourth = action3;
        this.changedFlags = i;
    }
}
