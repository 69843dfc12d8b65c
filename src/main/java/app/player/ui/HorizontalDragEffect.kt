/*
 * Runs horizontal drag detection on the pointer scope and wires the four gesture callbacks to
 * handler objects that share the drag threshold, the accumulated drag state and isDragging. The
 * call keeps running until the enclosing pointer input coroutine is cancelled.
 */
package app.player.ui

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Effect that detects horizontal drag gestures and triggers seek actions.
 * The drag handlers share [isDragging] to track the drag state.
 */
suspend fun PointerInputScope.HorizontalDragEffect(
    dragThreshold: Long,
    shouldPauseAutoDismiss: () -> Boolean,
    dragAccumulated: MutableState<Float>,
    isDragging: MutableState<Boolean>,
    onSeekByDrag: (Float) -> Unit
) {
    // Each handler object is cast to the function type the detector expects; cancel receives only
    // isDragging, while start, change and end also receive the threshold and auto-dismiss check.
    detectHorizontalDragGestures(
        onDragStart = SeekDragHandler(
            dragThreshold,
            shouldPauseAutoDismiss,
            dragAccumulated,
            isDragging,
            0,
        ) as (Offset) -> Unit,
        onDragEnd = SeekEndAction(
            dragThreshold,
            onSeekByDrag,
            shouldPauseAutoDismiss,
            isDragging,
            0,
        ) as () -> Unit,
        onDragCancel = StateResetAction3(isDragging, 1) as () -> Unit,
        onHorizontalDrag = SeekDragChangeHandler(
            dragThreshold,
            shouldPauseAutoDismiss,
            dragAccumulated,
            isDragging,
            0,
        ) as (PointerInputChange, Float) -> Unit
    )
}
