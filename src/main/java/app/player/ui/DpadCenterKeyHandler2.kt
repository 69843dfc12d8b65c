/*
 * Turns a key-down of the D-pad center or Enter key into a call to onSelect and marks the event as
 * consumed.
 */
package app.player.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class DpadCenterKeyHandler2(val onSelect: () -> Unit) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown) {
            when (event.key) {
                Key.DirectionCenter,
                Key.Enter -> {
                    onSelect()
                    return true
                }
            }
        }
        // Key-up events and all other keys return false, so they are not consumed here.
        return false
    }

}
