/*
 * Waits 100 ms, then requests focus on the requester held in shared state, ignores any exception,
 * and clears the state.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class FocusRequestCoroutine(
    private val requesterState: MutableState<FocusRequester?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Returns at once, without the delay, when no requester is pending.
        requesterState.value ?: return
        delay(100)
        try {
            requesterState.value?.requestFocus()
        } catch (e: Exception) {
        }
        requesterState.value = null
    }
}
