package app.player.ui

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import app.auth.ThunkInvoker

/** Pointer input block for horizontal drags; does nothing unless [threshold] is above 1. */
internal class DragGestureCollector(
    private val threshold: Int,
    private val offsetState: MutableFloatState,
    private val slop: Float,
    private val countState: MutableIntState
) : suspend (PointerInputScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: PointerInputScope) {
        // A threshold of 0 or 1 installs no detector, so horizontal drags pass through untouched.
        if (threshold <= 1) return
        // Drag start resets the offset to 0 through InvokeAction kind 0.
        scope.detectHorizontalDragGestures(
            onDragStart = InvokeAction(offsetState, 0) as (Offset) -> Unit,
            onDragEnd = {
                // A drag past slop moves one step, left to the next item and right to the previous, wrapping around.
                val offset = offsetState.floatValue
                if (kotlin.math.abs(offset) > slop) countState.intValue = (countState.intValue + (if (offset < 0f) 1 else -1) + threshold) % threshold
                offsetState.floatValue = 0f
            },
            onDragCancel = ThunkInvoker(offsetState, 1) as () -> Unit,
            onHorizontalDrag = { _, dragAmount -> offsetState.floatValue += dragAmount }
        )
    }
}
