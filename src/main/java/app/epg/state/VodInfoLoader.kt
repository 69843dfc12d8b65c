/*
 * Loads series info for a VOD id through the view model's repository and stores it in state.
 */
package app.epg.state

import com.rallarex.player.phone.viewmodel.VodViewModel

class VodInfoLoader(private val viewModel: VodViewModel, private val vodId: String) {
    suspend fun load() {
        try {
            val info = viewModel.xtreamRepo.getSeriesInfo(vodId)
            viewModel._state.value = viewModel._state.value.copy(
                seriesInfo = info,
                seriesInfoLoading = false
            )
        } catch (e: Exception) {
            // Only the loading flag is cleared, so any series info already in state stays.
            viewModel._state.value = viewModel._state.value.copy(seriesInfoLoading = false)
        }
    }
}
