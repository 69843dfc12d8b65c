/*
 * Wraps a single callback as a Compose key handler that returns true when the event is consumed.
 * kind 0 reacts only to back and escape presses. Any other kind also fires on enter and center,
 * and it swallows the four D-pad arrows.
 */
package app.ui.screen

import androidx.compose.ui.input.key.KeyEvent
import android.view.KeyEvent as AndroidKeyEvent

internal class KeyEventHandler(val kind: Int, val onAction: () -> Unit) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Both rules require ACTION_DOWN, so key-up events are never consumed.
        val nat = event.nativeKeyEvent
        return when (kind) {
            0 -> { if (nat.action == AndroidKeyEvent.ACTION_DOWN && (nat.keyCode == AndroidKeyEvent.KEYCODE_BACK || nat.keyCode == AndroidKeyEvent.KEYCODE_ESCAPE)) { onAction(); true } else false }
            // D-pad moves are consumed without action; back, enter and center trigger it
            else -> when { nat.action != AndroidKeyEvent.ACTION_DOWN -> false; nat.keyCode == AndroidKeyEvent.KEYCODE_BACK || nat.keyCode == AndroidKeyEvent.KEYCODE_ENTER || nat.keyCode == AndroidKeyEvent.KEYCODE_DPAD_CENTER || nat.keyCode == AndroidKeyEvent.KEYCODE_ESCAPE -> { onAction(); true }; nat.keyCode == AndroidKeyEvent.KEYCODE_DPAD_UP || nat.keyCode == AndroidKeyEvent.KEYCODE_DPAD_DOWN || nat.keyCode == AndroidKeyEvent.KEYCODE_DPAD_LEFT || nat.keyCode == AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> true; else -> false }
        }
    }
}
