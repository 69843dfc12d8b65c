/*
 * On each parental revision it re-filters movies and series, then passes the revision to
 * VodPlaybackCollector; collect does not return until the flow completes.
 */
package app.vod

import com.rallarex.player.ui.viewmodel.VodViewModel

class AuthStreamCollector(
    private val viewModel: VodViewModel,
) {
    suspend fun collect() {
        viewModel.authRepo.parentalRevisionState.collect { revision ->
            viewModel.filterMovies()
            viewModel.filterSeries()
            // Stops blocked playback and reloads the slider.
            VodPlaybackCollector(viewModel, 1).emit(revision)
        }
    }
}
