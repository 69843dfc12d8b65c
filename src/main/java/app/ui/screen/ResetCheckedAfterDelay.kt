package app.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Clears the flag five seconds after it was set.
internal suspend fun ResetCheckedAfterDelay(checked: MutableState<Boolean>) {
    // The delay counts from this call. Cancelling during the delay leaves the flag set.
    if (checked.value) {
        delay(5000L)
        checked.value = false
    }
}
