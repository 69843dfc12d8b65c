/*
 * After 100 ms, requests focus, swallowing any exception, and then calls onFocused in every case.
 */
package app.ui.screen

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun FocusRequestWithCallback(focusRequester: FocusRequester, onFocused: () -> Unit) {
    delay(100L)
    try { focusRequester.requestFocus() } catch (_: Exception) {}
    onFocused()
}
