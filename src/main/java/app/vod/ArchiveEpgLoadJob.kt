/*
 * Loads the full EPG table for one archived stream, sorts its listings by start time and publishes
 * the built program list into view model state. The loading flag is cleared whether the load
 * succeeds or fails.
 */
package app.vod

import android.util.Log
import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import kotlinx.coroutines.CancellationException

suspend fun archiveEpgLoadJob(streamId: String, viewModel: LiveTvViewModel) {
    viewModel._state.value = viewModel._state.value.copy(isEpgLoading = true)
    try {
        val details = viewModel.xtreamRepo.getSimpleDataTable(streamId)
        val rawList = details["epg_listings"] as? List<*>
        // Entries without a numeric start_timestamp sort as 0, so they come first. A missing
        // epg_listings key gives an empty list.
        val listings = if (rawList != null) rawList.sortedBy { (it as? Map<*, *>)?.get("start_timestamp")?.toString()?.toLongOrNull() ?: 0L } else emptyList<Any?>()
        val programs = viewModel.buildEpgList(listings.filterIsInstance<Map<String, Any?>>())
        Log.i("LiveTvVM", "ARCHIVE_EPG $streamId: ${listings.size} items, ${programs.size} built, active=${programs.count { it.isActive }}")
        viewModel._state.value = viewModel._state.value.copy(epgPrograms = programs, isEpgLoading = false)
        viewModel.refreshChannelProgramNames()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the generic handler below doesn't swallow it and reset the
        // state.
        throw e
    } catch (e: Exception) {
        Log.e("LiveTvVM", "EPG load failed", e)
        viewModel._state.value = viewModel._state.value.copy(epgPrograms = emptyList(), isEpgLoading = false)
    }
}
