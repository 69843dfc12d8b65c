/*
 * Closes a menu on Back or Escape. On key-down of either key it writes false to the visible state
 * and consumes the event. Key-ups, including the Back release, and all other keys fall through
 * unconsumed.
 */
package app.ui.screen

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

class BackMenuKeyHandler(private val visible: MutableState<Boolean>) : (KeyEvent) -> Boolean {
    override fun invoke(it: KeyEvent): Boolean {
        val native = it.nativeKeyEvent
        if (it.type == KeyEventType.KeyDown && (
                native.keyCode == AndroidKeyEvent.KEYCODE_BACK || native.keyCode == AndroidKeyEvent.KEYCODE_ESCAPE
            )
        ) {
            visible.value = false
            return true
        }
        return false
    }
}
