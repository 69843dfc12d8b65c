/*
 * Key handler that, on a key-down of Enter or the D-pad center key, calls onToggle with the
 * opposite of userIsPaused and consumes the event.
 */
package app.search

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class KeyToggleFilter(
    private val onToggle: (Boolean) -> Any?,
    private val userIsPaused: Boolean
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {

        if (keyEvent.type == KeyEventType.KeyDown) {
            if (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter) {
                // userIsPaused is fixed per instance, so repeated presses on the same instance
                // send the same value.
                onToggle(!userIsPaused)
                return true
            }
        }
        return false
    }
}
