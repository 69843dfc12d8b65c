/*
 * Supplies a pointer-input body that runs detectTapGestures. Each tap's offset goes to a new
 * SeekBarDragHandler built from the timeout, both callbacks, the pressed state and 0.
 */
package app.player.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

private class PressGestureCoroutine(
    private val timeoutMillis: Long,
    private val onTap: (Offset) -> Unit,
    private val onLongPress: () -> Unit,
    private val pressedState: MutableState<Boolean>,
) {
    /**
     * Declared as an extension on PointerInputScope so it can run as a pointerInput block.
     * detectTapGestures suspends until that input coroutine is cancelled.
     */
    suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = SeekBarDragHandler(
                timeoutMillis,
                onTap,
                onLongPress,
                pressedState,
                0,
            )::invoke,
        )
    }
}
