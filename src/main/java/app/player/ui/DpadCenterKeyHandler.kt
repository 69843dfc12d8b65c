/*
 * Runs a confirm callback when the D-pad center or Enter key goes down, and reports that key event
 * as consumed. Key-up events and every other key return false, so they pass on to other handlers.
 */
package app.player.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class DpadCenterKeyHandler(
  private val onConfirm: () -> Unit
) : Function1<KeyEvent, Boolean> {
  override fun invoke(event: KeyEvent): Boolean {
    if (event.type == KeyEventType.KeyDown) {
      if (event.key == Key.DirectionCenter || event.key == Key.Enter) {
        onConfirm()
        return true
      }
    }
    return false
  }
}
