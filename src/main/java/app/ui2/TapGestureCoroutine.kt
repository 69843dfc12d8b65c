/*
 * Runs tap detection for this pointer area, sending each tap to a TapCallback built around onTap.
 */
package app.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import app.player.ui.TapCallback

suspend fun PointerInputScope.tapGestureCoroutine(onTap: () -> Unit) {
    detectTapGestures(onTap = TapCallback(3, onTap) as (Offset) -> Unit)
}
