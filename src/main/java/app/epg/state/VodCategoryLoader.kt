package app.epg.state

import com.rallarex.player.phone.viewmodel.VodViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun VodViewModel.loadRecentlyViewed() {
    try {
        // Wait up to 10s for movies to load (500ms intervals = 20 iterations max)
        if (authRepo.vodStreams.isEmpty()) {
            var waited = 0
            while (waited < 20 && authRepo.vodStreams.isEmpty()) {
                delay(500)
                waited++
            }
        }
        // Still empty after waiting: state stays unchanged.
        if (authRepo.vodStreams.isEmpty()) return

        // Find adult category IDs
        val allCategories = authRepo.vodCategories
        val adultCategories = allCategories.filter { cat ->
            val title = (cat["category_name"]?.toString() ?: "").lowercase()
            adultKeywords?.any { keyword -> title.contains(keyword) } == true
        }
        // A category without an id maps to the string "null".
        val adultCatIds = adultCategories.map { it["category_id"].toString() }.toSet()

        // Combine with pin-protected category IDs
        val excludeIds = adultCatIds + if (authRepo.isParentalEnabled()) authRepo.getRestrictedCategories() else emptySet()

        // Filter in background thread and take only 5
        val start = withContext(Dispatchers.IO) {
            findRecentMovies(excludeIds)
        }

        // No eligible movies means no info requests and no state change.
        if (start.isEmpty()) return

        // Fetch movie info for these 5 only
        val infos = fetchVodInfos(start, this)

        // Prefers the featured movie already in state, then the repository's; a hidden one becomes
        // null.
        val featuredMovie = _state.value.featuredMovie ?: authRepo.currentVodInfo
        val validFeatured = if (featuredMovie != null && !authRepo.isItemLocked("movie", featuredMovie))
            featuredMovie else null
        _state.value = _state.value.copy(
            sliderMovies = start as List<Map<String, Any?>>,
            sliderMovieInfos = infos as List<Map<String, Any?>?>,
            featuredMovie = validFeatured,
            featuredMovieInfo = if (validFeatured != null) (_state.value.featuredMovieInfo ?: authRepo.currentStreamInfo) else null
        )
    } catch (_: Exception) {
        // Failures leave the state unchanged
    }
}
