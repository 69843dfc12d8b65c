/*
 * Acts as a suspend effect that turns the controls' visibility state off after a pause.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.player.PlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Hides the controls 4 s after they were shown while playback runs. */
class HideAfterDelay(
    val visibleState: MutableState<Boolean>,
    val controlsState: State<PlayerState>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Both conditions are read once before the wait; hidden or paused controls return at once.
        if (visibleState.value && controlsState.value.isPlaying) {
            delay(4000L)
            visibleState.value = false
        }
    }
}
