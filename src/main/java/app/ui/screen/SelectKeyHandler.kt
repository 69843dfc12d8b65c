/*
 * Handles a key event by setting the shared confirmed flag to true on a key-down of the center or
 * Enter key. That event is consumed, and every other event is left unhandled.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class SelectKeyHandler(
    private val confirmed: MutableState<Boolean>
) : Function1<KeyEvent, Boolean> {

    override fun invoke(event: KeyEvent): Boolean {
        return if (event.type == KeyEventType.KeyDown &&
            (event.key == Key.DirectionCenter || event.key == Key.Enter)
        ) {
            confirmed.value = true
            // Returning true stops the event from propagating further.
            true
        } else {
            false
        }
    }
}
