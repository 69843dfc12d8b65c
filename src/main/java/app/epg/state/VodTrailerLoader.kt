/*
 * Loads movie info for a VOD id into state, then resolves a trailer key from it; any failure only
 * clears the loading flag.
 */
package app.epg.state

import com.rallarex.player.phone.viewmodel.VodViewModel

class VodTrailerLoader(private val viewModel: VodViewModel, private val vodId: Int?) {
    suspend fun load() {
        try {
            // A null vodId throws here and lands in the catch below like any other load failure.
            val info = viewModel.xtreamRepo.getVodInfo(vodId!!)
            viewModel._state.value = viewModel._state.value.copy(
                movieInfo = info,
                movieInfoLoading = false
            )
            viewModel.resolveTrailerKey(info)
        } catch (e: Exception) {
            viewModel._state.value = viewModel._state.value.copy(movieInfoLoading = false)
        }
    }
}
