/*
 * Waits 60 ms, then requests focus only when shouldFocus is set, swallowing any exception the
 * request throws.
 */
package app.search

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun CoroutineScope.delayedFocusRequest(
    shouldFocus: Boolean, focusRequester: FocusRequester
) {
    if (!shouldFocus) return
    delay(60)
    try {
        focusRequester.requestFocus()
    } catch (_: Exception) {}
}
