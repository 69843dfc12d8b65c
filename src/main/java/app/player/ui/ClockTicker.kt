package app.player.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * After a one-second delay, writes the current wall-clock time into [clock] and repeats that
 * every second.
 */
class ClockTicker(private val clock: MutableState<Long>) {
    suspend fun run() {
        // The first write comes one second after start. The loop runs until the calling coroutine
        // is cancelled at a delay.
        delay(1000L)
        while (true) {
            clock.value = System.currentTimeMillis()
            delay(1000L)
        }
    }
}
