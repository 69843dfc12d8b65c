package app.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import app.callback.NoOpCallback

/**
 * Taps are detected but handled by a callback that does nothing.
 */
suspend fun PointerInputScope.tapIgnoreCoroutine() {
    detectTapGestures(onTap = NoOpCallback(27))
}
