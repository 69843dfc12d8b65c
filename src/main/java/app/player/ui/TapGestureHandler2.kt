/*
 * Waits for pointer gestures, running onPress on a long press and onTap on a plain tap.
 * detectTapGestures keeps handling gestures until the pointer input scope is cancelled.
 */
package app.player.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class TapGestureHandler2(
  private val onPress: () -> Unit,
  private val onTap: () -> Unit
) {
  suspend fun PointerInputScope.invoke() {
    detectTapGestures(
      onLongPress = {
        onPress()
      },
      onTap = {
        onTap()
      }
    )
  }
}
