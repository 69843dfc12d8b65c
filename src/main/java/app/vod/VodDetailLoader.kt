package app.vod

import com.rallarex.player.ui.viewmodel.VodViewModel

/** Load detail (seriesInfo) on-demand for the open detail page. */
suspend fun VodViewModel.loadSeriesDetailForVod(vodId: String) {
    try {
        val info = xtreamRepo.getSeriesInfo(vodId)
        _state.value = _state.value.copy(seriesInfo = info, seriesInfoLoading = false)
    } catch (_: Exception) {
        // On failure the earlier seriesInfo is kept; only the loading flag is cleared.
        _state.value = _state.value.copy(seriesInfoLoading = false)
    }
}
