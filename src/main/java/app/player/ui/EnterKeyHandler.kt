package app.player.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Runs [onEnter] on a key-down of Enter or DPAD center and reports that event as handled. */
internal fun EnterKey(onEnter: () -> Unit): (KeyEvent) -> Boolean = { k ->
    when (k.type) {
        // Only key-down runs onEnter. Key-up of the same key returns false and passes to other
        // handlers.
        KeyEventType.KeyDown -> when (k.key) {
            Key.DirectionCenter, Key.Enter -> { onEnter(); true }
            else -> false
        }
        else -> false
    }
}
