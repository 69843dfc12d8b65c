package app.vod

import android.util.Log
import com.rallarex.player.ui.viewmodel.EpgViewModel
import java.util.concurrent.CancellationException

/**
 * Load EPG entries for a channel via AuthRepository.fetchEpg and read them from authRepo.epgCache.
 */
suspend fun EpgViewModel.loadEpg(channelId: String, requestId: Int) {
    try {
        authRepo.fetchEpg(channelId, force = false)

        // Check if a newer request superseded this one
        if (requestId != epgRequestId) return

        // A channel with no cache entry after the fetch shows as having no programs.
        val entries = authRepo.epgCache[channelId] ?: emptyList()
        // Uses the day offset current now, which may differ from when the request began.
        val filtered = filterByDate(entries, _state.value.selectedDateOffset)

        // programs keeps all cached entries so another day can be filtered without a new fetch.
        _state.value = _state.value.copy(
            programs = entries,
            filteredPrograms = filtered,
            isLoadingEpg = false,
        )
        Log.i("EpgVM", "EPG loaded for $channelId: ${entries.size} programs, ${filtered.size} for day offset ${_state.value.selectedDateOffset}")
    } catch (e: CancellationException) {
        // Cancellation is re-thrown without touching the state
        throw e
    } catch (e: Exception) {
        // Only update state if this is still the latest request
        if (requestId != epgRequestId) return
        Log.e("EpgVM", "EPG fetch failed for $channelId", e)
        // Clearing both lists keeps entries from an earlier channel off screen.
        _state.value = _state.value.copy(
            programs = emptyList(),
            filteredPrograms = emptyList(),
            isLoadingEpg = false,
        )
    }
}
