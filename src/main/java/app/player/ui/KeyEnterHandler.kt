/*
 * Turns a key event into a call on the item: when the handler is enabled, a KeyDown of Center or
 * Enter runs onPrimary or onSecondary and consumes the event.
 */
package app.player.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key

/** OK/Enter KeyDown olayı. */
class KeyEnterHandler(private val disabled: Boolean, private val primary: Boolean, private val onPrimary: (Map<String, Any?>) -> Unit, private val item: Map<String, Any?>, private val onSecondary: (Map<String, Any?>) -> Unit) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // KeyUp events and disabled handlers fall through, so the key stays unconsumed.
        if (!disabled && event.type == KeyEventType.KeyDown) {
            if (event.key == Key.DirectionCenter || event.key == Key.Enter) {
                if (primary) this.onPrimary(item) else this.onSecondary(item); return true
            }
        }
        return false
    }
}
