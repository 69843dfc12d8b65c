/*
 * Loads a short EPG for the previewed channel after a 300 ms pause, sorts the listings by the text
 * of their start field and stores the built list in preview state. On any error the list is
 * emptied, and isLoading is cleared either way.
 */
package app.vod

import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import kotlinx.coroutines.delay

suspend fun previewEpgLoadJob(viewModel: LiveTvViewModel, streamId: String) {
    try {
        delay(300)
        val shortEpg = viewModel.xtreamRepo.getShortEpg(5, streamId)
        val listings = (shortEpg["epg_listings"] as? List<*>)?.sortedWith(nullsLast(compareBy { (it as? Map<*, *>)?.get("start").toString() })) ?: emptyList()
        viewModel._previewState.value = viewModel._previewState.value.copy(epgPrograms = viewModel.buildEpgList(listings.filterIsInstance<Map<String, Any?>>()), isLoading = false)
    } catch (_: Exception) {
        viewModel._previewState.value = viewModel._previewState.value.copy(epgPrograms = emptyList(), isLoading = false)
    }
}
