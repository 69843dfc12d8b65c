/*
 * A restart block whose five untyped slots and target are cast according to mode when the composer
 * reruns it. Mode 0 redraws the dashboard screen, mode 1 the favorites screen and any other mode
 * the update dialog; each call gets the stored changedFlags with bit 1 forced on. The UiState
 * constructor always builds mode 2, while the general constructor takes the mode as given, so the
 * caller must store values whose types match the casts in that mode's branch.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.auth.AuthRepository;
import app.auth.FavoritesRepository;
import dialogs.UpdateDialogKt;
import app.ui.screen.FavoritesScreenKt;
import app.vpn.UiState;
import com.rallarex.player.phone.viewmodel.VodViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ScreenContent implements Function2 {
    /**
     * slotA and slotB are Object because mode 1 stores repositories in them; slotC to slotE are
     * kotlin.Function so they can hold either Function0 or Function1.
     */
    public final Object slotA;
    public final Object target;
    public final int changedFlags;
    public final int mode;
    public final kotlin.Function slotC;
    public final kotlin.Function slotD;
    public final kotlin.Function slotE;
    public final Object slotB;

    public ScreenContent(UiState uiState, Function0 action, Function0 action2, Function0 action3, Function0 action4, Function0 action5, int changedFlags) {
        // This constructor fixes mode 2, which reaches the default branch and the update dialog.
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
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // The slots are read in reverse order into locals but passed forward: slotA is the
                // first action and slotE the fifth.
                Function0 fifthAction = (Function0) this.slotE;
                Function0 fourthAction = (Function0) this.slotD;
                Function0 thirdAction = (Function0) this.slotC;
                Function0 secondAction = (Function0) this.slotB;
                Function0 firstAction = (Function0) this.slotA;
                // Mode 0 needs five Function0 actions and a VodViewModel target, passed to
                // dashboardScreen as slotA to slotE.
                VodViewModel vodViewModel = (VodViewModel) this.target;
                // The trailing 0 is a constant final argument, not taken from any field.
                DashboardScreenKt.DashboardScreen(firstAction, secondAction, thirdAction, fourthAction, fifthAction, vodViewModel, composer, iUpdateChangedFlags, 0);
                return Unit.INSTANCE;
            }
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Mode 1 needs the two repositories in slotA and slotB, Function1 callbacks in slotC to
                // slotE and a p in target.
                FavoritesRepository favoritesRepository = (FavoritesRepository) this.slotA;
                AuthRepository authRepository = (AuthRepository) this.slotB;
                Function1 function12 = (Function1) this.slotC;
                Function1 function13 = (Function1) this.slotD;
                Function1 function14 = (Function1) this.slotE;
                // target holds a Function2 in this mode and is passed last, after the three
                // Function1 callbacks.
                Function2 function2 = (Function2) this.target;
                FavoritesScreenKt.FavoritesScreen(favoritesRepository, authRepository, function12, function13, function14, function2, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Default branch: target is cast to UiState and passed first, followed by slotA
                // through slotE in order.
                Function0 action4 = (Function0) this.slotE;
                Function0 action5 = (Function0) this.slotD;
                Function0 action6 = (Function0) this.slotC;
                Function0 action7 = (Function0) this.slotB;
                Function0 action8 = (Function0) this.slotA;
                UiState uiState2 = (UiState) this.target;
                UpdateDialogKt.UpdateDialog(uiState2, action8, action7, action6, action5, action4, composer3, iUpdateChangedFlags3);
                return Unit.INSTANCE;
        }
    }

    /**
     * General constructor: argument order is slotA, slotB, slotC, slotD, slotE, target, then flags
     * and mode. Nothing is checked here; a type that does not fit the chosen mode only fails with
     * ClassCastException when invoke runs.
     */
    public ScreenContent(Object first, Object second, kotlin.Function third, kotlin.Function fourth, kotlin.Function fifth, Object target, int changedFlags, int mode) {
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
