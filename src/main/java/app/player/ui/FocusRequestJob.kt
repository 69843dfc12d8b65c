/*
 * Runs as a coroutine: after a short pause it requests focus, then ticks the shared countdown
 * state down and reverts the pending layout mode.
 */
package app.player.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import app.core.UiLayoutManager
import kotlinx.coroutines.delay
import navigation.incrementIntState

suspend fun FocusRequestJob(
    focusRequester: FocusRequester,
    context: Context,
    countdown: MutableIntState
) {
    delay(150L)
    // Focus failures are swallowed so the countdown and revert still run.
    try {
        focusRequester.requestFocus()
    } catch (_: Exception) {
    }
    // Count down once per second, then revert the pending layout mode
    while (countdown.intValue > 0) {
        delay(1000L)
        countdown.incrementIntState(-1)
    }
    val mode = UiLayoutManager.modes
    UiLayoutManager.revertPendingMode(context)
}
