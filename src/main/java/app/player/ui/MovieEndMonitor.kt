/*
 * Polls position and duration every 250 ms while a movie plays and stops it through the view model
 * once it is within 400 of the end.
 */
package app.player.ui

import androidx.compose.runtime.State
import app.epg.state.VodUiState
import app.player.PlaybackControls
import com.rallarex.player.phone.viewmodel.VodViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class MovieEndMonitor(
    val playerState: PlaybackControls,
    val viewModel: VodViewModel,
    val uiState: State<VodUiState>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The movie is checked only once. If none is playing at launch the loop never starts, and
        // it ends after a single stop call or when cancelled.
        if (uiState.value.playingMovie == null) return
        delay(250)
        while (true) {
            val pos = playerState.position
            val dur = playerState.duration
            if (dur > 0 && pos >= dur - 400) {
                viewModel.stopMovie()
                break
            }
            delay(250)
        }
    }
}
