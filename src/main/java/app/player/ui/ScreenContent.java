package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.auth.AuthRepository;
import app.auth.FavoritesRepository;
import app.playlist.PlaylistSummaries;
import app.ui.screen.FavoritesScreenKt;
import app.vpn.UiState;
import com.rallarex.player.phone.viewmodel.VodViewModel;
import q2.a_2;
import q2.l_2;
import q2.p;
import Y1.L_2;

/**
 * Compose restart block. Compose calls invoke with the Composer and an int that is only unboxed,
 * and invoke calls the chosen screen again with the stored arguments. The mode picks the screen
 * and fixes what each slot must hold.
 */
public final class ScreenContent implements p {
    public final Object slotA;
    public final Object target;
    public final int changedFlags;
    public final int mode;
    public final Y1.n_2 slotC;
    public final Y1.n_2 slotD;
    public final Y1.n_2 slotE;
    public final Object slotB;

    /**
     * This constructor always sets mode 2, the default branch. That branch passes uiState and the
     * five actions to renderUiState in argument order.
     */
    public ScreenContent(UiState uiState, a_2 action, a_2 action2, a_2 action3, a_2 action4, a_2 action5, int changedFlags) {
        this.mode = 2;
        this.target = uiState;
        this.slotA = action;
        this.slotB = action2;
        this.slotC = action3;
        this.slotD = action4;
        this.slotE = action5;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The low bit is set on the stored flags before updateChangedFlags, the same way
                // in every mode.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                a_2 fifthAction = (a_2) this.slotE;
                a_2 fourthAction = (a_2) this.slotD;
                a_2 thirdAction = (a_2) this.slotC;
                a_2 secondAction = (a_2) this.slotB;
                a_2 firstAction = (a_2) this.slotA;
                // Mode 0 needs five a_2 actions and a VodViewModel target, passed to
                // dashboardScreen as slotA to slotE.
                VodViewModel vodViewModel = (VodViewModel) this.target;
                DashboardScreenKt.dashboardScreen(firstAction, secondAction, thirdAction, fourthAction, fifthAction, vodViewModel, composer, iUpdateChangedFlags);
                return L_2.a;
            }
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Mode 1 needs the two repositories in slotA and slotB, l_2 callbacks in slotC to
                // slotE and a p in target.
                FavoritesRepository favoritesRepository = (FavoritesRepository) this.slotA;
                AuthRepository authRepository = (AuthRepository) this.slotB;
                l_2 function12 = (l_2) this.slotC;
                l_2 function13 = (l_2) this.slotD;
                l_2 function14 = (l_2) this.slotE;
                p function2 = (p) this.target;
                FavoritesScreenKt.favoritesScreen(favoritesRepository, authRepository, function12, function13, function14, function2, composer2, iUpdateChangedFlags2);
                return L_2.a;
            default:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                a_2 action4 = (a_2) this.slotE;
                a_2 action5 = (a_2) this.slotD;
                a_2 action6 = (a_2) this.slotC;
                a_2 action7 = (a_2) this.slotB;
                a_2 action8 = (a_2) this.slotA;
                UiState uiState2 = (UiState) this.target;
                PlaylistSummaries.renderUiState(uiState2, action8, action7, action6, action5, action4, composer3, iUpdateChangedFlags3);
                return L_2.a;
        }
    }

    /**
     * Nothing checks the slots against the mode here. A mismatch fails with ClassCastException
     * only when invoke runs.
     */
    public ScreenContent(Object first, Object second, Y1.n_2 third, Y1.n_2 fourth, Y1.n_2 fifth, Object target, int changedFlags, int mode) {
        this.mode = mode;
        this.slotA = first;
        this.slotB = second;
        this.slotC = third;
        this.slotD = fourth;
        this.slotE = fifth;
        this.target = target;
        this.changedFlags = changedFlags;
    }
}
