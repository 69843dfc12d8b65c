/*
 * Back-press handler for the VOD screens that closes the innermost open layer and reports whether
 * it did anything. Variant 0 serves movies and any other value serves series. Both branches check,
 * in order, an active search, an open dialog, something playing and a selected item. Each acts
 * only on the first of these that applies and returns TRUE, or FALSE when none applies. The
 * mutable states belong to the caller, so every change made here is visible to whoever holds them.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.vod.VodUiState;

import com.rallarex.player.ui.viewmodel.VodViewModel;

import kotlin.jvm.functions.Function0;

public final class BackPressAction implements Function0 {
    /**
     * Selects the movie branch at 0 and the series branch for every other value.
     */
    public final int variant;
    public final MutableState dialogState;
    public final VodViewModel movie;
    public final MutableState searchActiveState;
    public final MutableState searchQueryState;
    public final MutableState searchTextState;
    public final MutableState selectionState;
    public final State uiState;

    public BackPressAction(VodViewModel vodViewModel, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, State state, int i) {
        this.variant = i;
        this.movie = vodViewModel;
        this.searchActiveState = mutableState;
        this.searchTextState = mutableState2;
        this.searchQueryState = mutableState3;
        this.dialogState = mutableState4;
        this.selectionState = mutableState5;
        this.uiState = state;
    }

    /** Returns whether the back press was consumed. */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Closing the search copies the typed text from searchTextState into
                // searchQueryState, so the query in effect becomes whatever was typed when back
                // was pressed.
                if (((Boolean) this.searchActiveState.getValue()).booleanValue()) {
                    this.searchActiveState.setValue(Boolean.FALSE);
                    this.searchQueryState.setValue((String) this.searchTextState.getValue());
                    return Boolean.TRUE;
                }
                if (((Boolean) this.dialogState.getValue()).booleanValue()) {
                    this.dialogState.setValue(Boolean.FALSE);
                    // Closing the dialog also clears selectionState to null, so no item picked in
                    // the dialog stays chosen.
                    this.selectionState.setValue(null);
                    return Boolean.TRUE;
                }
                // Example: with the search closed, no dialog and a movie playing, the call stops
                // the movie and returns TRUE while leaving the selected movie in place for the
                // next press.
                if (((VodUiState) this.uiState.getValue()).getPlayingMovie() != null) {
                    this.movie.stopMovie();
                    return Boolean.TRUE;
                }
                // Reached only when nothing is open or playing; with no selected movie either, the
                // press is reported as not consumed.
                if (((VodUiState) this.uiState.getValue()).getSelectedMovie() == null) {
                    return Boolean.FALSE;
                }
                this.movie.selectMovie(null);
                return Boolean.TRUE;
            default:
                if (((Boolean) this.searchActiveState.getValue()).booleanValue()) {
                    this.searchActiveState.setValue(Boolean.FALSE);
                    this.searchQueryState.setValue((String) this.searchTextState.getValue());
                    return Boolean.TRUE;
                }
                if (((Boolean) this.dialogState.getValue()).booleanValue()) {
                    this.dialogState.setValue(Boolean.FALSE);
                    this.selectionState.setValue(null);
                    return Boolean.TRUE;
                }
                // Same order as the movie branch, but playback is tested through the playing
                // episode and ended with stopEpisode, and the last step clears the selected
                // series.
                if (((VodUiState) this.uiState.getValue()).getPlayingEpisode() != null) {
                    this.movie.stopEpisode();
                    return Boolean.TRUE;
                }
                if (((VodUiState) this.uiState.getValue()).getSelectedSeries() == null) {
                    return Boolean.FALSE;
                }
                this.movie.selectSeries(null);
                return Boolean.TRUE;
        }
    }
}
