/*
 * Waits 450 ms, resets the player, then loads the given stream.
 */
package app.vod

import app.player.VlcController
import kotlinx.coroutines.delay

suspend fun delayedPlayerStartJob(player: VlcController, streamId: String) {
    delay(450L); player.resetState(); player.load(0L, streamId, true)
}
