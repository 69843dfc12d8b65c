/*
 * Calls onTap for each tap detected in the pointer scope, discarding the tap offset.
 */
package app.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun TapGestureHandler(pointerScope: PointerInputScope, onTap: () -> Unit) {
    pointerScope.detectTapGestures(onTap = { onTap() })
}
