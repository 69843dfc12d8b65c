/*
 * Serves as a suspend effect that resets a message state to null after a pause.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Clears the message 1.2 s after it was set. */
class ClearAfterDelay(
    val messageState: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null message skips the wait entirely.
        if (messageState.value != null) {
            delay(1200L)
            messageState.value = null
        }
    }
}
