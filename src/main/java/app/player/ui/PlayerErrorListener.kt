/*
 * Feeds player events into Compose state. Reaching READY clears the buffering streak, and every
 * error bumps the count and records whether it was an HTTP 4xx.
 */
package app.player.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.HttpDataSource

class PlayerErrorListener(
    private val errorIsClient: MutableState<Boolean?>,
    private val errorCount: MutableIntState,
    private val bufferingStreak: MutableIntState,
) : Player.Listener {
    // Återställ buffringsräknaren när spelaren är redo att spela.
    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_READY) bufferingStreak.intValue = 0
    }

    override fun onPlayerError(error: PlaybackException) {
        // Leta igenom cause-kedjan efter en HTTP-statuskod; 4xx räknas som klientfel.
        var http = error.cause
        // The search starts at the error's cause, not the error itself, and stops at the first
        // InvalidResponseCodeException. Without one, statusCode stays null.
        var statusCode: Int? = null
        while (http != null) {
            if (http is HttpDataSource.InvalidResponseCodeException) { statusCode = http.responseCode; break }
            http = http.cause
        }
        // 404 gives true, while 503 or no status gives false, so this never leaves the state null.
        errorIsClient.value = statusCode?.let { it in 400..499 } == true
        errorCount.intValue++
    }
}
