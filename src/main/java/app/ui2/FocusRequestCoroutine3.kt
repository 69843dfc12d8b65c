/*
 * Waits 60 ms, then requests focus, swallowing any exception the request throws.
 */
package app.ui2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun focusRequestCoroutine3(f: FocusRequester) {
    delay(60)
    try {
        f.requestFocus()
    } catch (_: Exception) {
    }
}
