/*
 * Loads the full EPG listing for one stream into the UI state, sorted by SortComparator(7) and
 * converted by buildEpgList. It sets isEpgLoading around the request, and clears the programs if
 * the request fails.
 */
package app.epg.state

import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import app.playlist.SortComparator
import kotlinx.coroutines.CancellationException

class EpgListingLoadJob(
    private val model: LiveTvViewModel,
    private val streamId: String,
) {
    internal suspend operator fun invoke() {
        model._state.value = model._state.value.copy(isEpgLoading = true)
        try {
            val epgData  = model.xtreamRepo.getSimpleDataTable(streamId)
            // If epg_listings is missing or is not a list, the result is an empty list rather than
            // an error.
            val listings = (epgData["epg_listings"] as? List<Map<String, Any?>>)?.sortedWith(SortComparator(7)) ?: emptyList()
            model._state.value = model._state.value.copy(
                epgPrograms  = model.buildEpgList(listings),
                isEpgLoading = false
            )
            
            // EPG adatok betöltése után azonnal frissítjük a listán látható műsorneveket
            model.refreshChannelProgramNames()
        } catch (e: CancellationException) {
            // Rethrown before the generic catch, so coroutine cancellation is not treated as an
            // ordinary failure that clears the programs.
            throw e
        } catch (e: Exception) {
            model._state.value = model._state.value.copy(epgPrograms = emptyList(), isEpgLoading = false)
        }
    }
}
