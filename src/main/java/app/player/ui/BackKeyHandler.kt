/*
 * Hides a shared visibility flag: a key-down of native key code 4 or 111 sets the state to false
 * and consumes the event.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

internal class BackKeyHandler(val visibleState: MutableState<Boolean>) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown && (event.nativeKeyEvent.keyCode == 4 || event.nativeKeyEvent.keyCode == 111)) {
            visibleState.value = false
            return true
        }
        // Key-up events and all other keys return false so other handlers still see them.
        return false
    }
}
