/*
 * When a focus request is pending, waits 50 ms, asks the held requester (if one is set) for focus
 * while ignoring failures, then clears the pending flag.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

private suspend fun DelayedFocus(
    focusRequester: MutableState<FocusRequester?>,
    pendingFocus: MutableState<Boolean>,
) {
    if (pendingFocus.value) {
        kotlinx.coroutines.delay(50)
        try {
            focusRequester.value?.requestFocus()
        } catch (e: Exception) {
            // Ignore focus request exceptions
        }
        pendingFocus.value = false
    }
}
