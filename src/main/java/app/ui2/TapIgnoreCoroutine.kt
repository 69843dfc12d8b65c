/*
 * Runs tap detection for this pointer area with a NoOpCallback as the tap handler.
 */
package app.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.geometry.Offset
import app.ui.NoOpCallback

suspend fun PointerInputScope.tapIgnoreCoroutine() {
    detectTapGestures(onTap = NoOpCallback(27) as (Offset) -> Unit)
}
