/*
 * Counts the entries of one category for either movies or series, taking the lists from the view
 * model's repositories.
 */
package app.player.ui

import com.rallarex.player.phone.viewmodel.VodViewModel

class CategoryCountFunction(
    val excludedIds: Set<String>,
    val viewModel: VodViewModel,
    val variant: Int           // 0 counts movies, otherwise series
) : (String) -> Int {
    override fun invoke(catId: String): Int {
        // Excluded ids count as zero before any lookup.
        if (catId in excludedIds) return 0
        val type = if (variant == 0) "movie" else "series"
        // Special ids use whole lists: all streams, or history and favorites filtered by type.
        return when (catId) {
            "__all" -> if (variant == 0)
                viewModel.authRepo.vodStreams.size
            else
                viewModel.authRepo.seriesStreams.size
            "__history" -> viewModel.historyRepo.getHistory(type).size
            "__favorites" -> viewModel.favoritesRepo.getList(type).size
            else -> {
                val streams = if (variant == 0)
                    viewModel.authRepo.vodStreams
                else
                    viewModel.authRepo.seriesStreams
                // Other ids count streams whose category_id, as text, equals the id exactly.
                streams.count { it["category_id"]?.toString() == catId }
            }
        }
    }
}
