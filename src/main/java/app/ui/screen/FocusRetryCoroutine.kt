/*
 * Requests focus on one FocusRequester from a coroutine, and a shared stop flag set by the caller
 * ends the attempts.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal class FocusRetryCoroutine(val stopState: MutableState<Boolean>, val focusRequester: FocusRequester) {
    suspend fun run() {
        // The flag is checked before the first attempt, so a stop that is already set means no
        // request is made.
        if (stopState.value) return
        // Retry focusing up to 20 times, 100 ms apart, until stopped
        for (k in 0..19) { runCatching { focusRequester.requestFocus() }; delay(100L); if (stopState.value) break }
    }
}
