/*
 * Waits 60 ms, then requests focus, ignoring any exception the request throws.
 */
package app.ui.screen

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun delayedFocusRequest2(requester: FocusRequester) {
    delay(60)
    try {
        requester.requestFocus()
    } catch (_: Exception) {}
}
