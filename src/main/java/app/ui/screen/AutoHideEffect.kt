package app.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Hides [visible] again eight seconds after it was shown.
 */
fun AutoHideEffect(visible: MutableState<Boolean>): suspend CoroutineScope.() -> Unit = {
    if (visible.value) {
        // Only a true value schedules the hide. If cancelled during the delay, the value stays
        // true.
        delay(8000L)
        visible.value = false
    }
}
