/*
 * Every 7 s the index advances and wraps, unless paused; for example, size 3 at index 2 goes to 0.
 * Lists with zero or one item return at once, so the modulo never divides by zero.
 */
package app.ui.screen

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun indexCycler(items: List<*>, paused: MutableState<Boolean>, index: MutableIntState) {
    if (items.size <= 1) return
    while (true) {
        delay(7000)
        if (!paused.value) {
            index.intValue = (index.intValue + 1) % items.size
        }
    }
}
