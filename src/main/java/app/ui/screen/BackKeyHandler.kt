/*
 * Hides a view from the keyboard: a key-down of Back or Escape sets the shared visibility flag to
 * false and consumes the event.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

private class BackKeyHandler(private val visibleState: MutableState<Boolean>) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeEvent = keyEvent.nativeKeyEvent
        // Only key-down matches, so the key-up passes through and nothing else sees the press
        // half-handled.
        if (keyEvent.type == KeyEventType.KeyDown &&
            (nativeEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK || nativeEvent.keyCode == android.view.KeyEvent.KEYCODE_ESCAPE)
        ) {
            visibleState.value = false
            return true
        }
        return false
    }
}
