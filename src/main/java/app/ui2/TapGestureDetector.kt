/*
 * Detects taps in the given pointer scope and runs an empty handler for each.
 */
package app.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun TapGestureDetector(pointerScope: PointerInputScope) {
    pointerScope.detectTapGestures(onTap = { })
}
