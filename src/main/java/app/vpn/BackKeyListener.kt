/*
 * Key handler run for each Compose key event: an Escape key-down calls onDismiss only when
 * dismissOnBack is set and still reports the event as handled, while every other event returns
 * false and passes on.
 */
package app.vpn

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

// Consumes Escape key presses; dismisses only when allowed.
internal class BackKeyListener(
    val dismissOnBack: Boolean,
    val onDismiss: () -> Unit,
) : Function1<KeyEvent, Boolean> {
    override fun invoke(event: KeyEvent): Boolean {
        val native = event.nativeKeyEvent
        return if (event.type == KeyEventType.KeyDown && native.keyCode == android.view.KeyEvent.KEYCODE_ESCAPE) {
            if (dismissOnBack) onDismiss()
            true
        } else {
            false
        }
    }
}
