/*
 * Makes sure content is loaded, publishes the live categories to the UI state with the special
 * entries in front, and then selects the first real category.
 */
package app.epg.state

import com.rallarex.player.phone.viewmodel.LiveTvViewModel

class CategorySelectJob(
    private val model: LiveTvViewModel,
) {
    internal suspend operator fun invoke() {
        if (!model.authRepo.hasCachedContent()) {
            // A failed preload is ignored, so the categories read next are whatever authRepo
            // currently holds.
            try { model.authRepo.preloadContent() } catch (_: Exception) {}
        }
        val categories = model.prependSpecialCategories(model.authRepo.liveCategories)
        model._state.value = model._state.value.copy(categories = categories)
        val specialIds = setOf("__history", "__all", "favorites")
        // Skips entries whose id is "__history", "__all" or "favorites". If no other entry exists,
        // selectCategory receives null.
        val firstReal = categories.firstOrNull { it["category_id"]?.toString() !in specialIds }
        model.selectCategory(firstReal?.get("category_id")?.toString())
    }
}
