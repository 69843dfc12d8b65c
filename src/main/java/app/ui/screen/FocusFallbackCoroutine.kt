/*
 * When isActive changes from true to false, waits 100 ms and requests focus, trying
 * fallbackFocusRequester if the first request throws. Each call ends by copying isActive into
 * wasActive, so the next call sees only the next change.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

private suspend fun FocusFallback(
    focusRequester: FocusRequester,
    fallbackFocusRequester: FocusRequester,
    wasActive: MutableState<Boolean>,
    isActive: MutableState<Boolean>,
) {
    if (wasActive.value && !isActive.value) {
        kotlinx.coroutines.delay(100)
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
            try {
                fallbackFocusRequester.requestFocus()
            } catch (ex: Exception) {
                // Ignore
            }
        }
        wasActive.value = isActive.value
    } else {
        wasActive.value = isActive.value
    }
}
