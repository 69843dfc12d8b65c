/*
 * Counts the items of a category id in the movie lists for variant 0, or the series lists
 * otherwise. Ids in excludedIds count 0, and __all, __favorites and __history count the whole
 * stream list, favorites and history of that type.
 */
package app.ui.screen

import com.rallarex.player.ui.viewmodel.VodViewModel

private class CategoryCountCounter(
    private val excludedIds: Set<String>,
    private val viewModel: VodViewModel,
    private val variant: Int,
) : (String) -> Int {
    override fun invoke(catId: String): Int = if (excludedIds.contains(catId)) {
        0
    } else {
        val type = if (variant == 0) "movie" else "series"
        val items = if (variant == 0) viewModel.authRepo.vodStreams else viewModel.authRepo.seriesStreams
        when (catId) {
            "__all" -> items.size
            "__favorites" -> viewModel.favoritesRepo.getList(type).size
            "__history" -> viewModel.historyRepo.getHistory(type).size
            else -> items.count {
                (it["category_id"]?.toString()) == catId
            }
        }
    }
}
