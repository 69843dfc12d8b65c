/*
 * Returns a coroutine block that copies the active controller's position and duration into two
 * states every 500 ms. It loops until its coroutine is cancelled.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Poll playback position and duration periodically.
 */
fun PlaybackPositionPoller(
    viewModel: VodViewModel,
    positionState: MutableState<Long>,
    durationState: MutableState<Long>,
): suspend CoroutineScope.() -> Unit = {
    while (true) {
        val currentPosition = viewModel.activeController.currentPosition
        positionState.value = currentPosition
        // Negative durations are stored as 0, so -1 becomes 0.
        val duration = viewModel.activeController.duration.coerceAtLeast(0L)
        durationState.value = duration
        delay(500L)
    }
}
