/*
 * Waits 450 ms, which cancellation can cut short, then resets the player and loads the URL from
 * position 0.
 */
package app.epg.state

import app.player.VlcController as PlayerController
import kotlinx.coroutines.delay

class StreamPlaybackDelayJob(
        private val player: PlayerController,
        private val url: String,
    ) {
        suspend operator fun invoke() {
            delay(450)
            player.resetState()
            player.load(0L, url, true)
        }
    }
