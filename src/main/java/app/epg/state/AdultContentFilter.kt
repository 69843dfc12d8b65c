/*
 * Keeps VOD streams that are not locked, whose category ID is not in the given set and whose
 * lowercased name matches no keyword, then sorts them and keeps the first five.
 */
package app.epg.state

import app.playlist.SortComparator
import com.rallarex.player.phone.viewmodel.VodViewModel

internal suspend fun VodViewModel.findRecentMovies(
    sortMode: Set<String>
): List<Map<*, *>> {
    val categoryKeywords = adultKeywords
    val results = mutableListOf<Map<*, *>>()

    for (movie in authRepo.vodStreams) {
        // Skip hidden movies
        if (authRepo.isItemLocked("movie", movie)) continue

        val name = (movie["name"]?.toString() ?: "").lowercase()

        // Check category
        val catId = movie["category_id"]?.toString() ?: ""
        if (catId in sortMode) continue

        // Check name against keywords
        if (categoryKeywords?.any { keyword -> name.contains(keyword) } == true) continue

        results.add(movie)
    }

    return results
        .sortedWith(SortComparator(9))
        .take(5)
}
