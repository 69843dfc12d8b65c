/*
 * Polls the active controller every 250 ms while a movie plays, and stops the movie once the
 * position comes within 400 of the duration.
 */
package app.ui.screen

import androidx.compose.runtime.State
import app.vod.VodUiState
import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.delay

suspend fun watchPlaybackEnd(viewModel: VodViewModel, playbackState: State<VodUiState>) {
    if (playbackState.value.playingMovie == null) return
    delay(250)
    while (true) {
        val pos = viewModel.activeController.currentPosition()
        val dur = viewModel.activeController.duration()
        // A zero or negative duration never counts as ended; with a duration of 10000, the stop
        // fires at position 9600.
        if (dur > 0 && pos >= dur - 400) {
            viewModel.stopMovie()
            return
        }
        delay(250)
    }
}
