/*
 * Polls the player in an endless loop, writing a shifted, capped position and a duration into two
 * states until the coroutine is cancelled.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import app.player.PlayerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Publishes the player's position and duration every 500 ms, forever. */
class PlayerProgressEffect(
    val player: PlayerManager,
    val offsetMs: Long,
    val intervalMs: Long,
    val positionState: MutableState<Long>,
    val durationState: MutableState<Long>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            var durationMs = 0L
            var positionMs = 0L
            try {
                positionMs = player.getOrCreatePlayer().getCurrentPosition()
            } catch (e: Exception) {
            }
            // Example: position 58000, offset 5000 and intervalMs 60000 give 63000, published as
            // 60000.
            val shiftedMs = positionMs.coerceAtLeast(0L) + offsetMs
            var stateMax: Long = intervalMs
            positionState.value = shiftedMs.coerceAtMost(if (stateMax > 0L) stateMax else Long.MAX_VALUE)
            // A non-positive intervalMs leaves the position uncapped and takes the duration from
            // the player, zero if reading fails.
            if (stateMax <= 0L) {
                try {
                    durationMs = player.getOrCreatePlayer().getDuration().coerceAtLeast(0L)
                } catch (e: Exception) {
                }
                stateMax = durationMs
            }
            // Otherwise intervalMs itself is published as the duration.
            durationState.value = stateMax
            delay(500L)
        }
    }
}
