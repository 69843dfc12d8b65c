package app.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Waits 15 s, then sets [timedOut] to true unless [readBoolean] reports true for [loading].
 */
suspend fun timeoutFlagCoroutine(
    loading: MutableState<Boolean?>,
    timedOut: MutableState<Boolean>,
) {
    delay(15_000)
    // This is checked only once, after the full wait. A load that finishes later never clears
    // timedOut.
    if (!readBoolean(loading)) {
        timedOut.value = true
    }
}

/** True only when the state holds true; an unset (null) state reads as false. */
private fun readBoolean(state: MutableState<Boolean?>): Boolean = state.value == true
