package app.vod

import androidx.lifecycle.viewModelScope
import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Recomputes the movie list from the current state off the main thread.
 */
internal fun VodViewModel.loadMovies(): Job {
    return viewModelScope.launch {
        // Short delay before reading the state to filter
        delay(250)
        // State is read after the 250 ms delay, so changes made during it are filtered too.
        val currentState = _state.value
        val filtered = withContext(Dispatchers.IO) {
            computeMovies(currentState)
        }
        // Applied to the latest state, so only movies is replaced.
        _state.value = _state.value.copy(movies = filtered)
    }
}
