package app.vod

import com.rallarex.player.ui.viewmodel.VodViewModel

/** Load detail (movieInfo) on-demand for the open detail page. */
suspend fun VodViewModel.loadSeriesContentDetail(seriesId: Int) {
    try {
        val info = xtreamRepo.getVodInfo(seriesId)
        _state.value = _state.value.copy(movieInfo = info, movieInfoLoading = false)
    } catch (_: Exception) {
        // On failure the earlier movieInfo is kept; only movieInfoLoading is cleared.
        _state.value = _state.value.copy(movieInfoLoading = false)
    }
}
