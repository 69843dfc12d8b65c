/*
 * While an episode set is present, polls playback every 250 ms. Once the position reaches the end
 * it either starts the next episode or stops, then exits.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import app.player.PlaybackControls
import com.rallarex.player.phone.viewmodel.VodViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class EpisodeEndWatcher(
    val episodes: Map<String, Any?>?,
    val playerState: PlaybackControls,
    val autoPlayNext: Boolean,
    val nextEpisodes: Map<String, Any?>?,
    val viewModel: VodViewModel,
    val autoPlayEnabled: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (episodes == null) return
        delay(250)
        while (true) {
            val pos = playerState.position
            val dur = playerState.duration
            // The end is reached within 400 of the duration: with duration 60000, position 59600
            // triggers. The dur > 0 check keeps a zero duration from matching, since pos >= -400
            // would hold at once.
            if (dur > 0 && pos >= dur - 400) {
                // The next episode plays only when auto-play is requested, a next set exists and
                // autoPlayEnabled is false. Otherwise the episode is stopped.
                if (autoPlayNext && nextEpisodes != null && !autoPlayEnabled.value) {
                    viewModel.playNextEpisode()
                } else {
                    viewModel.stopEpisode()
                }
                break
            }
            delay(250)
        }
    }
}
