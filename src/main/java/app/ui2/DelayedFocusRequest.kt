/*
 * Waits 60 ms, then requests focus, silently swallowing any exception from the request.
 */
package app.ui2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun DelayedFocusRequest(requester: FocusRequester) {
    delay(60)
    try {
        requester.requestFocus()
    } catch (_: Exception) {
    }
}
