/*
 * Key handler that calls onConfirm on key-down of the D-pad center or Enter key and returns true
 * to consume it; every other event, including key-up of those keys, returns false.
 */
package app.ui.screen

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class EnterKeyListener(private val onConfirm: () -> Unit) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean = if (event.type == KeyEventType.KeyDown &&
        (event.key == Key.DirectionCenter || event.key == Key.Enter)) {
        onConfirm()
        true
    } else {
        false
    }
}
