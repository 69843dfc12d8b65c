/*
 * Play action for a movie map that first asks the view model's auth repository whether the item is
 * locked under the "movie" kind. A locked movie is not played. Instead, the shared states are
 * primed: the movie is stored, the error and season are cleared, the index is reset to 0, and the
 * dialog flag is turned on. An unlocked movie goes straight to the view model: id 0 calls
 * playMovie and any other id calls playMovieFromStart. The two branches differ only in that call
 * and in the boolean written to $favoriteState.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import com.rallarex.player.phone.viewmodel.VodViewModel;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayMovieAction implements Function0 {
    public final int $r8$classId;
    public final MutableState<Boolean> $dialogState;
    public final MutableState<Boolean> $errorState;
    public final MutableState<Boolean> $favoriteState;
    public final MutableState<Integer> $indexState;
    public final Map<String, Object> $movieArgs;
    public final MutableState<Map<String, Object>> $selectedMovie;
    public final MutableState<String> $seasonState;
    /**
     * The view model whose auth repository decides locking and whose play methods start playback.
     */
    public final VodViewModel $this_PlayMovieAction;

    public PlayMovieAction(VodViewModel vodViewModel, Map map, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, int i) {
        this.$r8$classId = i;
        this.$this_PlayMovieAction = vodViewModel;
        this.$movieArgs = map;
        this.$selectedMovie = mutableState;
        this.$errorState = mutableState2;
        this.$favoriteState = mutableState3;
        this.$seasonState = mutableState4;
        this.$indexState = mutableState5;
        this.$dialogState = mutableState6;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                VodViewModel vodViewModel = this.$this_PlayMovieAction;
                // The lock check runs on every invoke, so a lock change in the repository takes
                // effect on the next call.
                if (vodViewModel.getAuthRepo().isItemLocked("movie", this.$movieArgs)) {
                    this.$selectedMovie.setValue(this.$movieArgs);
                    this.$errorState.setValue(null);
                    // false here and true in the other branch; this is the only primed value that
                    // differs between the two ids.
                    this.$favoriteState.setValue(Boolean.FALSE);
                    this.$seasonState.setValue(null);
                    Integer num = 0;
                    this.$indexState.setValue(num);
                    // The dialog flag is written last, after the movie, the cleared fields and the
                    // zero index are already in place.
                    this.$dialogState.setValue(Boolean.TRUE);
                } else {
                    vodViewModel.playMovie(this.$movieArgs);
                }
                return Unit.INSTANCE;
            default:
                VodViewModel vodViewModel2 = this.$this_PlayMovieAction;
                if (vodViewModel2.getAuthRepo().isItemLocked("movie", this.$movieArgs)) {
                    this.$selectedMovie.setValue(this.$movieArgs);
                    this.$errorState.setValue(null);
                    this.$favoriteState.setValue(Boolean.TRUE);
                    this.$seasonState.setValue(null);
                    Integer num2 = 0;
                    this.$indexState.setValue(num2);
                    this.$dialogState.setValue(Boolean.TRUE);
                } else {
                    vodViewModel2.playMovieFromStart(this.$movieArgs);
                }
                return Unit.INSTANCE;
        }
    }
}
