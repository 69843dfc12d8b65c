/*
 * Copies player position and duration into Compose state until the calling coroutine is cancelled,
 * because the loop has no other exit.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import app.player.PlaybackControls
import kotlinx.coroutines.delay

/**
 * Pollar spelarens position/varaktighet varje halv sekund.
 */
suspend fun PlaybackPollingJob(
    playlist: PlaybackControls,
    positionState: MutableState<Long>,
    durationState: MutableState<Long>,
) {
    while (true) {
        positionState.value = playlist.position

        // Negative durations are stored as 0.
        durationState.value = playlist.duration.coerceAtLeast(0L)

        delay(500)
    }
}
