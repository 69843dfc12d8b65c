package app.vod

import app.player.PlayerEngine
import app.player.VlcFallback
import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Kind 0 handles VLC fallback events for the current VOD URL; any other kind
 * stops playback of blocked content and reloads the slider movies.
 */
internal class VodPlaybackCollector(
    private val viewModel: VodViewModel,
    private val kind: Int
) : FlowCollector<Any?> {
    /**
     * Kind 0 expects every value to be a VlcFallback; any other type throws on the cast.
     */
    override suspend fun emit(value: Any?) {
        if (kind == 0) {
            val vlcFallback = value as VlcFallback
            val state = viewModel._state.value
            // Events for URLs other than the current ExoPlayer VOD URL, or with nothing playing,
            // are ignored.
            if (vlcFallback.url == viewModel.exoVodUrl && (state.playingMovie != null || state.playingEpisode != null)) {
                // ExoPlayer requested a fallback for the VOD URL — switch to VLC Player
                viewModel.exoVodUrl = null
                viewModel.playerManager.stop()
                val vlcController = viewModel.vlcController
                viewModel._activeEngine.value = PlayerEngine.VLC
                vlcController.resetState()
                // VLC resumes at the position ExoPlayer reached, but paused.
                vlcController.load(vlcFallback.positionMs, vlcFallback.url, isLive = false)
            }
        } else {
            val state = viewModel._state.value
            val playingMovie = state.playingMovie
            // A blocked movie is stopped and the slider is left as is. Otherwise a blocked series
            // episode is stopped and the slider is emptied and reloaded.
            if (playingMovie != null && viewModel.authRepo.isItemLocked("movie", playingMovie)) {
                viewModel.stopMovie()
            } else {
                if (state.playingEpisode != null) {
                    val series = state.selectedSeries
                    if (series != null && viewModel.authRepo.isItemLocked("series", series)) {
                        viewModel.stopEpisode()
                    }
                }
                viewModel._state.value = viewModel._state.value.copy(sliderMovies = emptyList())
                viewModel.loadSliderMovies()
            }
        }
    }
}
