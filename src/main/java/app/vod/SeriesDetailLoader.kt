/*
 * Fetches series info by id, stores it in state, clears the loading flag and then resolves a
 * trailer key. On any exception only the flag is cleared, so any earlier seriesInfo stays.
 */
package app.vod

import android.util.Log
import com.rallarex.player.ui.viewmodel.VodViewModel

class SeriesDetailLoader(
    private val viewModel: VodViewModel,
    private val seriesId: String,
) {
    suspend fun load() {
        try {
            val info = viewModel.xtreamRepo.getSeriesInfo(seriesId)
            viewModel._state.value = viewModel._state.value.copy(seriesInfo = info, seriesInfoLoading = false)
            viewModel.resolveSeriesTrailerKey(info)
        } catch (e: Exception) {
            Log.e("VodVM", "Series info failed", e)
            viewModel._state.value = viewModel._state.value.copy(seriesInfoLoading = false)
        }
    }
}
