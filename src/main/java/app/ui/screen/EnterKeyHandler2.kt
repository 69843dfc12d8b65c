/*
 * Key handler that consumes key-down presses of Enter or the D-pad center, calling onConfirm only
 * when enterToConfirm is set; other keys and every non-key-down event return false so they pass
 * on.
 */
package app.ui.screen

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class EnterKeyHandler2(
    private val enterToConfirm: Boolean,
    private val onConfirm: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionCenter, Key.Enter -> {
                if (enterToConfirm) onConfirm()
                true
            }
            else -> false
        }
    }
}
