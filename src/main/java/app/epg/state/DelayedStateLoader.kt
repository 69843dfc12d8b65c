/*
 * Waits 250 ms, then recomputes movies on the IO dispatcher from a snapshot of the state.
 */
package app.epg.state

import com.rallarex.player.phone.viewmodel.VodViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun VodViewModel.refreshItemsAfterDelay() {
    delay(250L)
    val currentState = _state.value
    val stateEffect = withContext(Dispatchers.IO) { computeMovies(currentState) }
    // Copies the latest state rather than the snapshot, so fields changed during the wait are
    // kept.
    _state.value = _state.value.copy(
        movies = stateEffect,
    )
}
