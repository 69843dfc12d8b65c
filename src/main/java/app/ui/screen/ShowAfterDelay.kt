/*
 * After 600 ms, sets visible to true, then calls onDelayed.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun ShowAfterDelay(onDelayed: () -> Unit, visible: MutableState<Boolean>) {
    delay(600L)
    visible.value = true
    onDelayed()
}
