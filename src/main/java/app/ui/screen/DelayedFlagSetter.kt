/*
 * Sets the flag to true 150 ms after starting when enabled and not active, and clears it at once
 * otherwise. Cancelling during the wait leaves the flag unchanged.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

@Suppress("ClassName")
private class DelayedFlagSetter(
    private val enabled: Boolean,
    private val active: Boolean,
    private val flag: MutableState<Boolean>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (enabled && !active) {
            delay(150)
            flag.value = true
        } else {
            flag.value = false
        }
    }
}
