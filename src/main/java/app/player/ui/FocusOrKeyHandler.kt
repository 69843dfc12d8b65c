/*
 * Turns one shared Boolean state into either a focus mirror or a key handler, chosen by kind.
 * Focus kinds copy isFocused into the flag. Kind 4 toggles the flag on a center or Enter key-down.
 * Every other kind clears the flag on Back or Escape.
 */
package app.player.ui

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.key.KeyEvent
import app.ui.screen.HomeScreenComponents

class FocusOrKeyHandler(
  private val flag: MutableState<Boolean>,
  private val kind: Int
) : Function1<Any, Any> {
  /**
   * The result type depends on kind: focus kinds return Unit and key kinds return a Boolean
   * consumed flag, so callers must cast to match. A FocusState passed to a key kind fails the cast
   * with ClassCastException, and the reverse fails the same way.
   */
  override fun invoke(p1: Any): Any {
    when (kind) {
      0, 1, 2, 3, 5 -> {
        val focusState = p1 as FocusState
        flag.value = focusState.isFocused
        return Unit
      }
      4 -> {
        val native = (p1 as KeyEvent).nativeKeyEvent
        // Only key-down toggles. The matching key-up falls to return false, so one press flips the
        // flag once.
        if (native.action == AndroidKeyEvent.ACTION_DOWN) {
          if (native.keyCode == AndroidKeyEvent.KEYCODE_DPAD_CENTER || native.keyCode == AndroidKeyEvent.KEYCODE_ENTER) {
            val focusHeight = HomeScreenComponents.topBarHeight
            flag.value = !flag.value
            return true
          }
        }
        return false
      }
      else -> {
        val native = (p1 as KeyEvent).nativeKeyEvent
        // Key-up events are never consumed here, whatever the key.
        if (native.action == AndroidKeyEvent.ACTION_DOWN) {
          val code = native.keyCode
          if (code == AndroidKeyEvent.KEYCODE_BACK || code == AndroidKeyEvent.KEYCODE_ESCAPE) {
            flag.value = false
            return true
          }
          // Left/right are consumed without action; other keys pass through
          if (code != AndroidKeyEvent.KEYCODE_DPAD_LEFT && code != AndroidKeyEvent.KEYCODE_DPAD_RIGHT) {
            return false
          }
          return true
        }
        return false
      }
    }
  }
}
