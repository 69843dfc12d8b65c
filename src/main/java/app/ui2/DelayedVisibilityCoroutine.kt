/*
 * Hides content at once when not visible or when disabled; otherwise shows it after 150 ms.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun DelayedVisibilityCoroutine(visible: Boolean, disabled: Boolean, showContent: MutableState<Boolean>) {
    if (!visible || disabled) {
        showContent.value = false
        return
    }
    delay(150L)
    showContent.value = true
}
