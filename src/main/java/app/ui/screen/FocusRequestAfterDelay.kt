/*
 * Waits 100 ms, tries to request focus while ignoring any exception, then calls onFocused
 * regardless.
 */
package app.ui.screen

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun FocusRequestAfterDelay(focusRequester: FocusRequester, onFocused: () -> Unit) {
    delay(100L)
    try { focusRequester.requestFocus() } catch (_: Exception) {}
    onFocused()
}
