package app.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Tries to request focus up to five times, waiting 80 ms after each failed attempt.
private suspend fun FocusRequestRetry(requester: FocusRequester) {
    // The last failed attempt still waits, then the function returns without throwing.
    repeat(5) {
        try {
            requester.requestFocus()
            return
        } catch (_: Exception) {
            delay(80)
        }
    }
}
