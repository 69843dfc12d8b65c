package app.player.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import app.player.PlayerState

/**
 * Effect that hides the controls after 5 seconds.
 * Only hides them if the player is playing, controls are not pinned, and user is not dragging.
 */
suspend fun AutoDismissEffect(
    visible: MutableState<Boolean>,
    uiState: State<PlayerState>,
    pinControls: MutableState<Boolean>,
    isDragging: MutableState<Boolean>
) {
    // Conditions are checked once, before the wait; nothing here re-checks them after the 5000 ms
    // delay.
    if (visible.value && uiState.value.isPlaying && !pinControls.value && !isDragging.value) {
        delay(5000)
        visible.value = false
    }
}
