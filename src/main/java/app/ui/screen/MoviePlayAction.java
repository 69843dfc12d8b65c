/*
 * Play action for a movie that first asks the view model's auth repository whether the "movie"
 * item is locked. If it is locked, nothing plays: the movie map goes into the state named
 * vodViewModel, selectedIdState is cleared, selectedState is reset to 0 and playingState is set to
 * true. Otherwise variant 0 calls playMovie and any other value calls playMovieFromStart.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;

import com.rallarex.player.ui.viewmodel.VodViewModel;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class MoviePlayAction implements Function0 {
    public final int variant;
    public final Map movieParams;
    public final MutableState playingState;
    /**
     * A VodViewModel; the lock check and both play calls go through it, while the MutableState
     * fields receive only the locked-path updates.
     */
    public final VodViewModel positionState;
    public final MutableState selectedIdState;
    public final MutableState selectedState;
    public final MutableState vodViewModel;

    public MoviePlayAction(VodViewModel vodViewModel, Map map, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, int i) {
        this.variant = i;
        this.positionState = vodViewModel;
        this.movieParams = map;
        this.vodViewModel = mutableState;
        this.selectedIdState = mutableState2;
        this.selectedState = mutableState3;
        this.playingState = mutableState4;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                if (this.positionState.getAuthRepo().isItemLocked("movie", this.movieParams)) {
                    // Example: a locked movie leaves playback untouched and sets the four states
                    // to the movie map, null, 0 and true, the same in both variants.
                    this.vodViewModel.setValue(this.movieParams);
                    this.selectedIdState.setValue(null);
                    this.selectedState.setValue(0);
                    this.playingState.setValue(Boolean.TRUE);
                } else {
                    this.positionState.playMovie(this.movieParams);
                }
                return kotlin.Unit.INSTANCE;
            default:
                if (this.positionState.getAuthRepo().isItemLocked("movie", this.movieParams)) {
                    this.vodViewModel.setValue(this.movieParams);
                    this.selectedIdState.setValue(null);
                    this.selectedState.setValue(0);
                    this.playingState.setValue(Boolean.TRUE);
                } else {
                    this.positionState.playMovieFromStart(this.movieParams);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
