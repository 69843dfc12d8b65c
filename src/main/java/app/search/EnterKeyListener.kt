/*
 * Key handler that runs onAction on a key-down of Enter or the D-pad center key and reports that
 * event as consumed; all other keys and key-ups pass through.
 */
package app.search

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class EnterKeyListener(
    private val onAction: () -> Any?
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        var handled = false

        if (keyEvent.type == KeyEventType.KeyDown) {
            if (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter) {
                onAction()
                handled = true
            }
        }
        return handled
    }
}
