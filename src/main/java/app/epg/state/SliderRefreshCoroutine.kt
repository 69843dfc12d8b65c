/*
 * Waits 250 ms, then recomputes the movie list on Dispatchers.Default from a snapshot of the state
 * taken after the pause.
 */
package app.epg.state

import com.rallarex.player.phone.viewmodel.VodViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SliderRefreshCoroutine(private val viewModel: VodViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(250L)
        val vodUiState = viewModel._state.value
        val locked = Dispatchers.Default
        val moviesPlusFav = withContext(locked) {
            viewModel.computeMovies(vodUiState)
        }
        // Copies from the current value rather than the snapshot, so fields changed during the
        // computation are kept and only movies is replaced.
        viewModel._state.value = viewModel._state.value.copy(movies = moviesPlusFav)
    }
}
