/*
 * Every 500 ms, publishes a playback position and duration into Compose state until the coroutine
 * is cancelled. The position is the cached value if there is one, otherwise startPosition just
 * after an update, otherwise startPosition plus the player's position.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import app.player.PlayerManager
import kotlinx.coroutines.delay

internal class PlaybackPositionPoller2(val startPosition: Long, val player: PlayerManager, val duration: Long, val positionCache: MutableState<Long?>, val lastUpdateTime: MutableState<Long>, val positionState: MutableState<Long>, val durationState: MutableState<Long>) {
    suspend fun run() {
        while (true) {
            val cached = positionCache.value
            // Within 2.5 s of the last update the player position is not read yet
            val tsLive = System.currentTimeMillis() - lastUpdateTime.value < 2500L
            positionState.value = if (cached != null) cached else if (tsLive) startPosition else {
                val rel = runCatching { player.getOrCreatePlayer().currentPosition }.getOrDefault(0L).coerceAtLeast(0L)
                // For example, a start of 60000 plus a read of 5000 gives 65000, capped at
                // duration when a duration is known.
                val abs = startPosition + rel
                if (duration > 0L) abs.coerceAtMost(duration) else abs
            }
            durationState.value = duration.takeIf { it > 0L } ?: runCatching { player.getOrCreatePlayer().duration.coerceAtLeast(0L) }.getOrDefault(0L)
            delay(500L)
        }
    }
}
