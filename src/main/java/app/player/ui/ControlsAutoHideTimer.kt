/*
 * Hides the player controls 3.5 seconds after it runs, but only while controls are showing,
 * playback is running and no seek, dialog or buffering is in progress.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.player.PlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ControlsAutoHideTimer(
    val controlsVisible: MutableState<Boolean>,
    val isSeeking: MutableState<Boolean>,
    val showingDialog: MutableState<Boolean>,
    val isBuffering: MutableState<Boolean>,
    val playerState: State<PlayerState>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The conditions are read once before the wait. After the delay the controls are hidden
        // without checking them again, unless the coroutine was cancelled during the delay.
        if (controlsVisible.value && playerState.value.isPlaying && !isSeeking.value && !showingDialog.value && !isBuffering.value) {
            delay(3500)
            controlsVisible.value = false
        }
    }

}
