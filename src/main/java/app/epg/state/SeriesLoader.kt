/*
 * Stores series info, clears the loading flag, then resolves the trailer key; on any exception
 * only the loading flag is cleared.
 */
package app.epg.state

import com.rallarex.player.phone.viewmodel.VodViewModel

suspend fun VodViewModel.loadSeriesInfo(seriesId: String) {
    try {
        val seriesInfo = xtreamRepo.getSeriesInfo(seriesId)
        _state.value = _state.value.copy(
            seriesInfo = seriesInfo,
            seriesInfoLoading = false
        )
        resolveSeriesTrailerKey(seriesInfo)
    } catch (e: Exception) {
        _state.value = _state.value.copy(seriesInfoLoading = false)
    }
}
