/*
 * Draws the detail sheet shown inside an animated visibility block, picking the branch by
 * caseIndex: 0 gives the movie sheet, and any other value gives the series sheet. Both branches
 * read the same moviesState entry. Each branch takes its info, loading flag and trailer key from
 * uiState and asks the view model for favorite status. Callbacks are remembered action objects
 * that share the selection, favorite, progress, detail, episode and expanded states, so a play or
 * episode tap can update all of them together.
 */
package app.player.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.epg.state.VodUiState
import com.rallarex.player.phone.viewmodel.VodViewModel

/**
 * AnimatedVisibility content for the detail sheet. Case 0 shows the movie
 * detail; any other case shows the series detail.
 */
class HomeAnimatedContent(
    val moviesState: MutableState<Map<String, Any?>?>,
    val viewModel: VodViewModel,
    val expandedState: MutableState<Boolean>,
    val uiState: State<VodUiState>,
    val selectedMovieState: MutableState<Map<String, Any?>?>,
    val favoriteState: MutableState<Boolean>,
    val progressState: MutableState<Triple<Long, Long, Long>?>,
    val detailState: MutableState<Map<String, Any?>?>,
    val episodeState: MutableState<Map<String, Any?>?>,
    val caseIndex: Int,
) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun invoke(visScope: AnimatedVisibilityScope) {
        when (caseIndex) {
            0 -> {
                // A null entry returns before anything is composed, so the sheet is empty rather
                // than showing stale data.
                val movie = moviesState.value ?: return
                // Back is intercepted only while expandedState is false, so an expanded view keeps
                // its own back handling.
                HandleBack(
                    enabled = !expandedState.value,
                    onBack = remember(viewModel) { ViewModelAction(viewModel, 2) },
                )
                run {
                    // A missing record or missing key falls back to 0L below, so an unwatched
                    // movie gets resumePos 0 and resumeDur 0.
                    val pos = viewModel.getMoviePosition(
                        movie
                    )
                    val info = uiState.value.movieInfo
                    val loading = uiState.value.movieInfoLoading
                    val isFav = viewModel.isMovieFavorite(movie)
                    val trailerKey = uiState.value.movieTrailerKey
                    MovieDetailSheet(
                        movie = movie,
                        info = info,
                        infoLoading = loading,
                        isFavorite = isFav,
                        trailerKey = trailerKey,
                        resumePos = pos?.get("pos") ?: 0L,
                        resumeDur = pos?.get("dur") ?: 0L,
                        onResume = remember(viewModel, movie) {
                            // Mode 0 is the action wired to resume; it is rebuilt only when
                            // viewModel or movie changes, which keeps a stable callback across
                            // recompositions.
                            PlayMovieAction(
                                viewModel, movie, selectedMovieState,
                                favoriteState, progressState, detailState,
                                episodeState, expandedState, mode = 0,
                            )
                        },
                        onPlay = remember(viewModel, movie) {
                            // Mode 1 is the same action class wired to the plain play button and
                            // shares the same set of states as the resume action.
                            PlayMovieAction(
                                viewModel, movie, selectedMovieState,
                                favoriteState, progressState, detailState,
                                episodeState, expandedState, mode = 1,
                            )
                        },
                        onToggleFav = remember(viewModel, movie) {
                            // Mode 0 marks this as the movie toggle; the series branch passes mode
                            // 1 to the same class.
                            ToggleFavoriteAction(viewModel, movie, mode = 0)
                        },
                        onDismiss = remember(viewModel) { ViewModelAction(viewModel, 3) },
                    )
                }
            }
            else -> {
                // The series branch reads the same moviesState holder as the movie branch and
                // likewise draws nothing when it is null.
                val movie2 = moviesState.value ?: return
                // The series branch uses back code 4 instead of 2, so the view model can tell
                // which sheet is being left.
                HandleBack(
                    enabled = !expandedState.value,
                    onBack = remember(viewModel) { ViewModelAction(viewModel, 4) },
                )
                run {
                        val info2 = uiState.value.seriesInfo
                        val loading2 = uiState.value.seriesInfoLoading
                        val isFav2 = viewModel.isSeriesFavorite(movie2)
                        val trailerKey2 = uiState.value.seriesTrailerKey
                        seriesDetailSheet(
                            trailerKey = trailerKey2,
                            series = movie2,
                            info = info2,
                            onToggleFav = remember(viewModel, movie2) {
                                ToggleFavoriteAction(viewModel, movie2, mode = 1)
                            },
                            onDismiss = remember(viewModel) { ViewModelAction(viewModel, 5) },
                            onEpClick = remember(viewModel, movie2) {
                                // caseIndex 0 handles a tap on an episode row; caseIndex 1 below
                                // handles the play button. Both are keyed on the series so they
                                // are rebuilt when a different series opens.
                                SeriesEpisodeClickHandler(
                                    viewModel, movie2, selectedMovieState,
                                    favoriteState, progressState, detailState,
                                    episodeState, expandedState, caseIndex = 0,
                                )
                            },
                            onPlayEp = remember(viewModel, movie2) {
                                SeriesEpisodeClickHandler(
                                    viewModel, movie2, selectedMovieState,
                                    favoriteState, progressState, detailState,
                                    episodeState, expandedState, caseIndex = 1,
                                )
                            },
                            onSeasonClick = remember(viewModel) {
                                // Keyed only on viewModel, because season selection does not
                                // capture the current series.
                                OnSeriesSeasonSelected(viewModel, 0)
                            },
                            infoLoading = loading2,
                            isFav = isFav2,
                        )
                    }
            }
        }
    }
}
