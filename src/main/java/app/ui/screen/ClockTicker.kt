/*
 * Writes wall-clock millis into the state every second, first after one second, until cancelled.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun clockTicker(timeState: MutableState<Long>) {
    while (true) {
        delay(1000)
        timeState.value = System.currentTimeMillis()
    }
}
