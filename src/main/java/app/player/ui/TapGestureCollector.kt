/*
 * Runs onLongPress on every long press. A tap calls onTap only when consumed is true; otherwise it
 * just sets pressedState to true, leaving the reaction to whatever reads that state.
 */
package app.player.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/** Pointer input block that detects taps and long presses. */
internal class TapGestureCollector(
    private val onTap: () -> Unit,
    private val consumed: Boolean,
    private val onLongPress: () -> Unit,
    private val pressedState: MutableState<Boolean>
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(
            onLongPress = { _ -> onLongPress() },
            onTap = { _ ->
                if (consumed) {
                    onTap()
                } else {
                    pressedState.value = true
                }
            }
        )
    }
}
