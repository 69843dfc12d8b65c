package app.player.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Effect that clears the error message after a delay.
 */
suspend fun ErrorMessageClearEffect(errorMessage: MutableState<String?>) {
    // A null message is left alone; otherwise it clears after 1200 ms.
    if (errorMessage.value != null) {
        delay(1200)
        errorMessage.value = null
    }
}
