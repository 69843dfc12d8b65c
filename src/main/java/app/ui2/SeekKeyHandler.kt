/*
 * Turns left and right D-pad presses into seek targets around a fixed base time, with larger steps
 * the longer a run in one direction lasts. The shared direction and steps states carry the run
 * from one key event to the next, and any other key resets them.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import android.view.KeyEvent as AndroidKeyEvent

class SeekKeyHandler(
    private val baseTime: Long,
    private val limit: Long,
    private val onSeek: (Long) -> Unit,
    private val onCommit: () -> Unit,
    private val enabled: MutableState<Boolean>,
    private val direction: MutableIntState,
    private val steps: MutableIntState,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val key = keyEvent.nativeKeyEvent
        // While disabled, every key passes through unhandled and the run is left as it is.
        if (!enabled.value) return false
        val isLeft = key.keyCode == AndroidKeyEvent.KEYCODE_DPAD_LEFT
        val isRight = key.keyCode == AndroidKeyEvent.KEYCODE_DPAD_RIGHT
        if (!isLeft && !isRight) {
            if (direction.intValue != 0) {
                direction.intValue = 0; steps.intValue = 0
            }
            return false
        }
        if (key.action == AndroidKeyEvent.ACTION_DOWN) {
            val sign = if (isLeft) -1 else 1
            // A press in a new direction restarts the count at 0, so the first three presses of a
            // run seek 5 s and the fourth, with steps at 3, seeks 10 s.
            if (sign == direction.intValue) steps.intValue++ else {
                direction.intValue = sign; steps.intValue = 0
            }
            // The seek step grows the more presses go in the same direction
            val stepMs = when {
                steps.intValue < 3 -> 5_000L
                steps.intValue < 7 -> 10_000L
                steps.intValue < 13 -> 30_000L
                steps.intValue < 21 -> 60_000L
                else -> 120_000L
            }
            // The target is one step from baseTime, not a sum of steps, and a negative limit is
            // treated as 0 so that coerceIn gets a valid range.
            val newTarget = (baseTime + stepMs * sign).coerceIn(0L, limit.coerceAtLeast(0L))
            onSeek(newTarget)
            onCommit()
        }
        // Key-up of left or right is also consumed, without changing the run.
        return true
    }
}
