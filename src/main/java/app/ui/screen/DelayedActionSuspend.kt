/*
 * Runs an action once a trigger flag is set, either immediately or after an 800 ms alpha sequence
 * written into shared Compose float states.
 */
package app.ui.screen

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class DelayedActionSuspend(
    val action: () -> Unit,
    val triggered: MutableState<Boolean>,
    val animateTransition: MutableState<Boolean>,
    val overlayAlpha: MutableFloatState,
    val contentAlpha: MutableFloatState,
    val fadeAlpha: MutableFloatState,
) {

    suspend fun run() {
        if (!triggered.value) return
        if (!animateTransition.value) {
            action()
            return
        }
        overlayAlpha.floatValue = 1f
        contentAlpha.floatValue = 0f
        // delay is cancellable, so cancelling the caller during a wait means the action never
        // runs.
        delay(300)
        fadeAlpha.floatValue = 0f
        delay(500)
        action()
    }
}
