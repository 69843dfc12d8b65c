/*
 * Records a press of the centre or Enter key in a shared state. On key-down it sets pressed to
 * true and consumes the event. Nothing here sets the state back to false.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class CenterKeyHandler2(
    val pressed: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(it: KeyEvent): Boolean =
        if (it.type == KeyEventType.KeyDown &&
            (it.key == Key.DirectionCenter || it.key == Key.Enter)
        ) {
            pressed.value = true
            true
        } else {
            false
        }
}
