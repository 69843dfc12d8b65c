/*
 * Counterpart of BackKeyHandler: a key-down of D-pad center or Enter sets the shared visibility
 * flag to true and consumes the event. Any other event returns false and leaves the flag
 * untouched.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class CenterKeyStateSetter(private val visibleState: MutableState<Boolean>) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.type == KeyEventType.KeyDown &&
            (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
        ) {
            visibleState.value = true
            return true
        }
        return false
    }
}
