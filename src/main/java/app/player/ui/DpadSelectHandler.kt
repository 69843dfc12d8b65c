/*
 * Handles key events for one option: on key-down of D-pad center or Enter it either reports the
 * option through the callback or writes it into the shared state, and it consumes the event.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** D-pad kozep vagy Enter lenyomasra kivalasztja az opciot. */
class DpadSelectHandler(
  val state: MutableState<String?>,
  val option: String,
  val onNegativeCallback: (String) -> Unit,
  val isPrimaryFocused: Boolean,
) : (KeyEvent) -> Boolean {
  override fun invoke(event: KeyEvent): Boolean =
    if (event.type == KeyEventType.KeyDown &&
      (
        event.key == Key.DirectionCenter ||
          event.key == Key.Enter
        )
    ) {
      if (isPrimaryFocused) {
        onNegativeCallback(option)
      } else {
        state.value = option
      }
      true
    } else {
      // Key-up events and any other key return false, so the event keeps propagating.
      false
    }
}
