/*
 * Builds the slider's candidates from the VOD streams. An item is dropped if it is locked as a
 * movie, if its category id is excluded, or if its lowercased name contains an adult keyword.
 */
package app.vod

import app.playlist.SortComparator
import com.rallarex.player.ui.viewmodel.VodViewModel

class AdultContentFilter(
    private val viewModel: VodViewModel,
    private val excludedIds: Set<String>,
) {
    suspend fun filter(): List<Map<String, Any?>> {
        val results = mutableListOf<Map<String, Any?>>()
        viewModel.authRepo.vodStreams.forEach { item ->
            if (viewModel.authRepo.isItemLocked("movie", item)) return@forEach
            val name = (item["name"]?.toString() ?: "").lowercase()
            val catId = item["category_id"]?.toString() ?: ""
            if (catId in excludedIds) return@forEach
            if (viewModel.adultKeywords.any { keyword -> name.contains(keyword) }) return@forEach
            results.add(item)
        }
        // At most five items survive, in the order SortComparator(20) gives.
        return results.sortedWith(SortComparator(20)).take(5)
    }
}
