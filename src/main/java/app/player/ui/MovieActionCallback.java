/*
 * A no-argument action whose fields carry different meanings depending on mode. Mode 0 and the
 * default mode check whether a movie is locked; if it is, they stash the item map and the onPlayed
 * callback in state holders and raise a flag, otherwise they play the movie and call onPlayed
 * right away. Mode 1, built by the eight-state constructor, closes the first open boolean state in
 * a fixed order and, when none is open, resets a PIN step back to IDLE.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import app.auth.AuthRepository;
import com.rallarex.player.phone.viewmodel.VodViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import java.util.Map;

public final class MovieActionCallback implements Function0 {
    public final MutableState actionState;
    public final MutableState errorState;
    public final MutableState flagState;
    /**
     * onPlayed, params and viewModel are typed Object because mode 1 stores MutableState holders
     * in them, while the other modes store a Function0, a Map and a view model.
     */
    public final Object onPlayed;
    public final Object params;
    public final MutableState qualityState;
    public final MutableState streamState;
    public final Object viewModel;
    public final int mode;

    /**
     * Constructor for modes 0 and 2 and above: viewModel must be the phone VodViewModel for mode 0
     * and the ui VodViewModel otherwise, or the casts in invoke throw.
     */
    public MovieActionCallback(Map map, androidx.lifecycle.ViewModel viewModel, Function0 onPlayed, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, int mode) {
        this.mode = mode;
        this.params = map;
        this.viewModel = viewModel;
        this.onPlayed = onPlayed;
        this.streamState = mutableState;
        this.actionState = mutableState2;
        this.errorState = mutableState3;
        this.qualityState = mutableState4;
        this.flagState = mutableState5;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                VodViewModel vodViewModel = (VodViewModel) this.viewModel;
                AuthRepository authRepository = vodViewModel.getAuthRepo();
                Map map = (Map) this.params;
                // When the item is locked, the map goes to streamState and onPlayed to
                // actionState, errorState is cleared, qualityState is set to 0 and flagState to
                // true; playMovie is not called and onPlayed is stored rather than run.
                if (authRepository.isItemLocked("movie", map)) {
                    this.streamState.setValue(map);
                    this.actionState.setValue((Function0) this.onPlayed);
                    this.errorState.setValue(null);
                    this.qualityState.setValue(0);
                    this.flagState.setValue(Boolean.TRUE);
                } else {
                    // An unlocked item starts playing first, and onPlayed runs after that.
                    vodViewModel.playMovie(map);
                    ((Function0) this.onPlayed).invoke();
                }
                return Unit.INSTANCE;
            case 1:
                // Clears the first flag that is set; otherwise resets the PIN step
                MutableState mutableState = this.streamState;
                // In this mode each of the five holders must hold a Boolean. Example: if
                // streamState is false and actionState true, only actionState becomes false and
                // the rest are untouched, so one call closes one layer.
                if (((Boolean) mutableState.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.FALSE);
                } else {
                    MutableState mutableState2 = this.actionState;
                    if (((Boolean) mutableState2.getValue()).booleanValue()) {
                        mutableState2.setValue(Boolean.FALSE);
                    } else {
                        MutableState mutableState3 = this.errorState;
                        if (((Boolean) mutableState3.getValue()).booleanValue()) {
                            mutableState3.setValue(Boolean.FALSE);
                        } else {
                            MutableState mutableState4 = this.qualityState;
                            if (((Boolean) mutableState4.getValue()).booleanValue()) {
                                mutableState4.setValue(Boolean.FALSE);
                            } else {
                                MutableState mutableState5 = this.flagState;
                                if (((Boolean) mutableState5.getValue()).booleanValue()) {
                                    mutableState5.setValue(Boolean.FALSE);
                                } else {
                                    MutableState mutableState6 = (MutableState) this.params;
                                    PinStep pinStep = (PinStep) mutableState6.getValue();
                                    PinStep pinStep2 = PinStep.IDLE;
                                    // When the PIN step is already IDLE nothing changes; otherwise
                                    // it returns to IDLE and the holders stored in viewModel and
                                    // onPlayed are set to null.
                                    if (pinStep != pinStep2) {
                                        mutableState6.setValue(pinStep2);
                                        ((MutableState) this.viewModel).setValue(null);
                                        ((MutableState) this.onPlayed).setValue(null);
                                    }
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                Map map2 = (Map) this.params;
                com.rallarex.player.ui.viewmodel.VodViewModel vodViewModel2 = (com.rallarex.player.ui.viewmodel.VodViewModel) this.viewModel;
                // Unlike mode 0, this mode calls resolveCategoryId on the item before the lock
                // check.
                vodViewModel2.getAuthRepo().resolveCategoryId("movie", map2);
                if (vodViewModel2.getAuthRepo().isItemLocked("movie", map2)) {
                    this.streamState.setValue(map2);
                    this.actionState.setValue((Function0) this.onPlayed);
                    this.errorState.setValue(null);
                    this.qualityState.setValue(0);
                    this.flagState.setValue(Boolean.TRUE);
                } else {
                    vodViewModel2.playMovie(map2);
                    ((Function0) this.onPlayed).invoke();
                }
                return Unit.INSTANCE;
        }
    }

    public MovieActionCallback(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8) {
        // This constructor always makes mode 1; the sixth to eighth holders go into params,
        // viewModel and onPlayed, holding the PIN step and the two values cleared along with it.
        this.mode = 1;
        this.streamState = mutableState;
        this.actionState = mutableState2;
        this.errorState = mutableState3;
        this.qualityState = mutableState4;
        this.flagState = mutableState5;
        this.params = mutableState6;
        this.viewModel = mutableState7;
        this.onPlayed = mutableState8;
    }
}
