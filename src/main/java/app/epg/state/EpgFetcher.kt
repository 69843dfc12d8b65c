/*
 * Fetches a channel's EPG through the view model's repository, then filters the cached programs by
 * the selected day offset and writes both lists into state with loading cleared; failures clear
 * both lists instead.
 */
package app.epg.state

import android.util.Log
import com.rallarex.player.phone.viewmodel.EpgViewModel
import java.util.concurrent.CancellationException

class EpgFetcher(private val viewModel: EpgViewModel, private val channelId: String, private val requestId: Int) {
    suspend fun fetch() {
        val emptyList = emptyList<Map<String, Any?>>()
        try {
            viewModel.authRepo.fetchEpg(channelId, false)
            // If the view model's request id changed since this fetch began, the result is dropped
            // so older channels can't overwrite newer state.
            if (requestId != viewModel.epgRequestId) return
            val programs = viewModel.authRepo.epgCache[channelId] ?: emptyList
            val filtered = viewModel.filterByDate(programs, viewModel._state.value.selectedDateOffset)
            viewModel._state.value = viewModel._state.value.copy(
                programs = programs,
                filteredPrograms = filtered,
                isLoadingEpg = false
            )
            Log.i("EpgVM", "EPG loaded for $channelId: ${programs.size} programs, ${filtered.size} for day offset ${viewModel._state.value.selectedDateOffset}")
        } catch (e: CancellationException) {
            // Rethrown so cancellation stops the coroutine rather than counting as a failed fetch.
            throw e
        } catch (e: Exception) {
            if (requestId == viewModel.epgRequestId) {
                Log.e("EpgVM", "EPG fetch failed for $channelId", e)
                viewModel._state.value = viewModel._state.value.copy(programs = emptyList, filteredPrograms = emptyList, isLoadingEpg = false)
            }
        }
    }
}
