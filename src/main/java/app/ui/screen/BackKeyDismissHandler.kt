/*
 * Hides a view when Back or Escape goes down. The key-down sets the shared visible state to false
 * and is consumed. Key-ups and every other key return false and pass on.
 */
package app.ui.screen

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

class BackKeyDismissHandler(private val visible: MutableState<Boolean>) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val native = event.nativeKeyEvent
        if (event.type == KeyEventType.KeyDown && (
                native.keyCode == AndroidKeyEvent.KEYCODE_BACK || native.keyCode == AndroidKeyEvent.KEYCODE_ESCAPE
            )
        ) {
            visible.value = false
            return true
        }
        return false
    }
}
