/*
 * Runs tap detection with an empty tap handler, suspending until cancelled.
 */
package app.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.TapGestureCoroutine() {
    detectTapGestures(onTap = { })
}
