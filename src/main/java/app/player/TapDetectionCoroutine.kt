/*
 * Detects taps until cancelled, calling the callback held in the State on each tap.
 */
package app.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.TapDetectionCoroutine(
    pressedState: State<() -> Unit>
) {
    // The value is read on every tap, so the newest callback runs.
    detectTapGestures(onTap = { pressedState.value() })
}
