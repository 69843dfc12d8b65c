/*
 * Waits 150 ms, then requests focus and ignores any exception the request throws.
 */
package app.player.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun requestFocusAfterDelay(target: FocusRequester) {
    delay(150)
    try { target.requestFocus() } catch (_: Exception) { }
}
