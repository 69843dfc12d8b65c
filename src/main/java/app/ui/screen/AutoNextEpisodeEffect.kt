/*
 * Builds a coroutine block that, when an episode is selected, polls the view model's active
 * controller every 250 ms until playback nears its end. It then either advances to the next
 * episode or stops, and returns.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Near the end of the selected episode, plays the next one or stops playback.
 */
fun AutoNextEpisodeEffect(
    selectedEpisode: Map<*, *>?,
    viewModel: VodViewModel,
    isEpisodeAutoPlayEnabled: Boolean,
    nextEpisode: Map<*, *>?,
    autoPlayCancelled: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    if (selectedEpisode != null) {
        delay(250L)
        while (true) {
            val position = viewModel.activeController.currentPosition
            val duration = viewModel.activeController.duration
            // A non-positive duration is skipped. With duration 60000, any position of 59600 or
            // more ends the loop.
            if (duration > 0L && position >= duration - 400) {
                if (isEpisodeAutoPlayEnabled && nextEpisode != null && !autoPlayCancelled.value) {
                    viewModel.playNextEpisode()
                } else {
                    viewModel.stopEpisode()
                }
                break
            }
            delay(250L)
        }
    }
}
