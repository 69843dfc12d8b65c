/*
 * Clears a set flag after an eight-second delay; a flag that is already false is left untouched.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun ResetAfterDelayCoroutine(flagState: MutableState<Boolean>) {
    if (flagState.value) {
        delay(8000)
        flagState.value = false
    }
}
