/*
 * Acts only when wasVisible was true and the state is no longer fullscreen. In that case it waits
 * 100 ms before requesting focus; in every other case it just records the flag.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.vod.LiveTvUiState

// Request focus after leaving fullscreen, falling back to the second requester
private suspend fun requestFocusAfterDelay(
    wasVisible: MutableState<Boolean>,
    uiState: State<LiveTvUiState>,
    panelFocusRequester: FocusRequester,
    fullFocusRequester: FocusRequester,
) {
    if (!wasVisible.value || uiState.value.isFullscreen) {
        wasVisible.value = uiState.value.isFullscreen
        return
    }
    kotlinx.coroutines.delay(100)
    try {
        panelFocusRequester.requestFocus()
    } catch (e: Exception) {
        try {
            fullFocusRequester.requestFocus()
        } catch (ignored: Exception) {
            // Ignore
        }
    }
    // Storing the current fullscreen flag means a later call acts only on a fresh change from true
    // to false.
    wasVisible.value = uiState.value.isFullscreen
}
