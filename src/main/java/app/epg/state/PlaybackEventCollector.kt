/*
 * Reacts to flow values in one of two ways, chosen by the constructor's mode. Mode 0 expects a
 * VlcFallback and moves the current VOD stream onto the VLC controller at the reported position.
 * Any other mode expects a Number. It stops a playing movie that authRepo reports locked, or else
 * stops an episode whose series is locked, and then clears and reloads the slider movies. Every
 * read and write goes through the view model's state and player fields.
 */
package app.epg.state

import app.player.PlayerEngine
import app.player.VlcFallback
import com.rallarex.player.phone.viewmodel.VodViewModel
import kotlinx.coroutines.flow.FlowCollector

class PlaybackEventCollector(private val viewModel: VodViewModel, private val mode: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            // Mode 0 switches a failed ExoPlayer VOD stream over to VLC
            0 -> {
                val event = value as VlcFallback
                val state = viewModel._state.value
                val exoVodUrl = viewModel.exoVodUrl
                if (event.url == exoVodUrl && (state.playingMovie != null || state.playingEpisode != null)) {
                    // Clearing the URL first means a repeated fallback event for the same URL no
                    // longer passes the check above.
                    viewModel.exoVodUrl = null
                    viewModel.playerManager.stop()
                    val vlcPlayer = viewModel.vlcController
                    viewModel._activeEngine.value = PlayerEngine.VLC
                    vlcPlayer.resetState()
                    vlcPlayer.load(event.positionMs, event.url, false)
                }
            }
            else -> {
                (value as Number).toInt()
                val state = viewModel._state.value
                val playingMovie = state.playingMovie
                if (playingMovie != null && viewModel.authRepo.isItemLocked("movie", playingMovie)) {
                    viewModel.stopMovie()
                } else {
                    if (state.playingEpisode != null) {
                        val selectedSeries = state.selectedSeries
                        // The lock is checked on the selected series, not the episode itself, and
                        // the slider reload below runs whether or not the episode was stopped.
                        if (selectedSeries != null && viewModel.authRepo.isItemLocked("series", selectedSeries)) {
                            viewModel.stopEpisode()
                        }
                    }
                    viewModel._state.value = viewModel._state.value.copy(sliderMovies = emptyList())
                    viewModel.loadSliderMovies()
                }
            }
        }
    }
}
