/*
 * Copies the active controller's playback position and duration into Compose states so the UI can
 * show progress. The loop suspends at each delay, and cancelling the coroutine is the only way it
 * ends.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PlaybackProgressPoller(
    val viewModel: VodViewModel,
    val currentPosition: MutableState<Long?>,
    val duration: MutableState<Long>,
) {
    // Refreshes position and duration every 500 ms until the coroutine is cancelled
    suspend operator fun invoke(scope: CoroutineScope) {
        while (true) {
            currentPosition.value = viewModel.activeController.currentPosition
            // A negative duration is stored as 0.
            duration.value = viewModel.activeController.duration.coerceAtLeast(0L)
            // A 500 ms wait gives about two updates per second.
            delay(500L)
        }
    }
}
