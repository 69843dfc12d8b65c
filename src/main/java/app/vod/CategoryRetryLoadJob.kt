/*
 * Retries category loading after an empty result: it preloads only when nothing is cached, then
 * republishes the categories and selects the first non-special one.
 */
package app.vod

import android.util.Log
import com.rallarex.player.ui.viewmodel.LiveTvViewModel

suspend fun categoryRetryLoadJob(viewModel: LiveTvViewModel) {
    Log.i("LiveTvVM", "Categories empty, waiting for preload...")
    if (!viewModel.authRepo.hasCachedContent()) {
        try {
            viewModel.authRepo.preloadWithTimeout(null, false, false)
        } catch (e: Exception) {
            // Preload failures are only logged, so whatever categories authRepo already holds are
            // still published.
            Log.e("LiveTvVM", "Preload retry failed", e)
        }
    }
    val cats = viewModel.prependSpecialCategories(viewModel.authRepo.liveCategories)
    Log.i("LiveTvVM", "Retry: ${cats.size} categories, liveStreams=${viewModel.authRepo.liveStreams.size}")
    viewModel._state.value = viewModel._state.value.copy(categories = cats)
    if (cats.size > 1) {
        val specialIds = setOf("__history", "__all", "favorites")
        // find skips the three special ids. If no other category exists, null is passed to
        // selectCategory.
        val realCat = cats.find { it["category_id"]?.toString() !in specialIds }
        viewModel.selectCategory(realCat?.get("category_id")?.toString())
    }
}
