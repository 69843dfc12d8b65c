/*
 * Counterpart of the back handler: a key-down of DirectionCenter or Enter sets the shared
 * visibility flag to true and consumes the event, and anything else returns false unhandled.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class DirectionCenterKeyHandler(val visibleState: MutableState<Boolean>) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown && (event.key == Key.DirectionCenter || event.key == Key.Enter)) {
            visibleState.value = true
            return true
        }
        return false
    }
}
