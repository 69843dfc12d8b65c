/*
 * Starts vertical drag detection on a pointer-input scope and passes each drag to one handler that
 * holds the threshold and both state values.
 */
package app.player.ui

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope

// Pointer-input block that routes vertical drags to VerticalDragHandler.
class VerticalDragSession(
    val swipeThreshold: Float,
    val dragState: State<Float>,
    val offsetState: State<Float>,
) : suspend PointerInputScope.() -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // One handler instance is built per gesture-detection run and reused for every drag event
        // in it.
        scope.detectVerticalDragGestures(
            onVerticalDrag = VerticalDragHandler(swipeThreshold, dragState, offsetState),
        )
    }
}
