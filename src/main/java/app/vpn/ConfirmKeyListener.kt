/*
 * Key handler that treats a key-down of Enter or the D-pad center as a confirm press and reports
 * it consumed; key-ups and other keys return false so they keep propagating.
 */
package app.vpn

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class ConfirmKeyListener(
    val dismissOnBack: Boolean,
    val onConfirm: () -> Unit,
) : Function1<KeyEvent, Boolean> {
    override fun invoke(event: KeyEvent): Boolean {
        return if (event.type == KeyEventType.KeyDown &&
            (event.key == Key.DirectionCenter || event.key == Key.Enter)
        ) {
            // onConfirm is gated on dismissOnBack, so with false the confirm key is still
            // swallowed but nothing runs.
            if (dismissOnBack) onConfirm()
            true
        } else {
            false
        }
    }
}
