/*
 * Calls the select callback on a key-down of D-pad center or Enter and reports the event as
 * consumed. Key-up and all other keys return false and keep propagating.
 */
package app.ui.screen

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class CenterKeyHandler(private val onSelect: () -> Unit) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.type == KeyEventType.KeyDown &&
            (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
        ) {
            onSelect()
            return true
        }
        return false
    }
}
