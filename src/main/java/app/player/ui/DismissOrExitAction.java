/*
 * Handles a back or dismiss press by closing the topmost open layer, or by calling onConfirm when
 * none is open. It checks in order a dialog flag, a sheet flag, an active cast state, then the
 * filter, sort and search flags, and acts only on the first that matches. Ending a cast clears the
 * session, stops CastManager, saves the cast position to the view model and then also calls
 * onConfirm.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.rallarex.player.phone.viewmodel.VodViewModel;

import app.cast.CastManager;
import app.cast.CastState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissOrExitAction implements Function0 {
    public final Function0 onConfirm;
    public final MutableState showDialog;

    public final MutableState showSheet;

    public final State castState;
    public final MutableState castSession;
    public final VodViewModel viewModel;
    public final MutableState showFilter;
    public final MutableState showSort;
    public final MutableState showSearch;

    public DismissOrExitAction(Function0 function0, MutableState mutableState, MutableState mutableState2, State state, MutableState mutableState3, VodViewModel vodViewModel, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6) {
        this.onConfirm = function0;
        this.showDialog = mutableState;
        this.showSheet = mutableState2;
        this.castState = state;
        this.castSession = mutableState3;
        this.viewModel = vodViewModel;
        this.showFilter = mutableState4;
        this.showSort = mutableState5;
        this.showSearch = mutableState6;
    }

    @Override
    public final Object invoke() {
        // The order sets the priority: with both the dialog and the filter open, one press closes
        // only the dialog and a second press closes the filter.
        if (((Boolean) this.showDialog.getValue()).booleanValue()) {
            this.showDialog.setValue(Boolean.FALSE);
        } else if (((Boolean) this.showSheet.getValue()).booleanValue()) {
            this.showSheet.setValue(Boolean.FALSE);
        } else {
            CastState castState = (CastState) this.castState.getValue();
            if (castState != null) {
                // castState is read again after the null check, and the saved position comes from
                // this second read, which the inner null check guards.
                CastState castState2 = (CastState) this.castState.getValue();
                // The session is cleared and casting stopped before the save, so the saved
                // position is the one already held in castState2, not a live reading.
                this.castSession.setValue(null);
                CastManager.INSTANCE.stop();
                if (castState2 != null) {
                    this.viewModel.saveCastPosition(castState2.getPositionMs(), castState2.getDurationMs());
                }
                this.onConfirm.invoke();
            } else if (((Boolean) this.showFilter.getValue()).booleanValue()) {
                this.showFilter.setValue(Boolean.FALSE);
            } else if (((Boolean) this.showSort.getValue()).booleanValue()) {
                this.showSort.setValue(Boolean.FALSE);
            } else if (((Boolean) this.showSearch.getValue()).booleanValue()) {
                this.showSearch.setValue(Boolean.FALSE);
            } else {
                this.onConfirm.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
