/*
 * Follows one horizontal drag, keeping the summed movement in dragState and startOffset plus that
 * sum in sizeState.
 */
package app.player.ui

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.collectHorizontalDrag(
    startOffset: Long,
    onDragStart: () -> Unit,
    dragState: MutableState<Float>,
    sizeState: MutableState<Float>,
    onDragEnd: (Float) -> Unit
) {
    // The callbacks are positional: start, end, cancel, drag. With start 100 and moves of +5 then
    // -2, sizeState goes to 105, then 103, and end reports 103. Cancel zeroes sizeState and skips
    // onDragEnd.
    detectHorizontalDragGestures(
        { onDragStart(); dragState.value = 0f; sizeState.value = startOffset.toFloat() },
        { onDragEnd(sizeState.value); onDragStart() },
        { sizeState.value = 0f },
        { _, dragAmount -> onDragStart(); dragState.value += dragAmount; sizeState.value = startOffset.toFloat() + dragState.value }
    )
}
