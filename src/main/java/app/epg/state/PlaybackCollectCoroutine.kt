/*
 * Collects the VLC event channel with a mode 0 PlaybackEventCollector, so ExoPlayer VOD failures
 * fall back to VLC.
 */
package app.epg.state

import app.player.VlcFlows
import com.rallarex.player.phone.viewmodel.VodViewModel
import kotlinx.coroutines.CoroutineScope

class PlaybackCollectCoroutine(private val viewModel: VodViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        VlcFlows.eventChannel.collect(PlaybackEventCollector(viewModel, 0))
    }
}
