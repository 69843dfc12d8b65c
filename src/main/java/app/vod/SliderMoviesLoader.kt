/*
 * Fills the VOD slider. It waits briefly for streams, builds the set of excluded category ids,
 * filters and caps the movies, fetches their info in parallel, and publishes them with a featured
 * movie that is not locked. An early return or an exception before the final state write leaves
 * state untouched.
 */
package app.vod

import android.util.Log
import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SliderMoviesLoader(private val viewModel: VodViewModel) {
    suspend fun load() {
        try {
            Log.i("VodVM", "loadSliderMovies: vodStreams=${viewModel.authRepo.vodStreams.size}")
            if (viewModel.authRepo.vodStreams.isEmpty()) {
                Log.i("VodVM", "loadSliderMovies: waiting for data...")
                // Polls up to 20 times at 500 ms, so the wait is at most about 10 s; once streams
                // arrive, the remaining rounds skip the delay.
                repeat(20) {
                    if (viewModel.authRepo.vodStreams.isEmpty()) delay(500)
                }
                Log.i("VodVM", "loadSliderMovies: after wait, vodStreams=${viewModel.authRepo.vodStreams.size}")
            }
            if (viewModel.authRepo.vodStreams.isEmpty()) {
                Log.w("VodVM", "loadSliderMovies: vodStreams still empty, giving up")
                return
            }

            // Category ids whose lowercased name contains an adult keyword; these join the
            // parental restrictions when parental control is on.
            val adultIds = viewModel.authRepo.vodCategories.mapNotNull { cat ->
                if (viewModel.adultKeywords.any { keyword ->
                    (cat["category_name"]?.toString() ?: "").lowercase().contains(keyword)
                }) cat["category_id"].toString() else null
            }.toSet()

            val excludedIds = adultIds.toMutableSet()
            if (viewModel.authRepo.isParentalEnabled()) {
                excludedIds.addAll(viewModel.authRepo.getRestrictedCategories())
            }

            val filtered = withContext(Dispatchers.Default) {
                AdultContentFilter(viewModel, excludedIds).filter()
            }
            Log.i("VodVM", "loadSliderMovies: selected ${filtered.size} movies: ${filtered.map { it["name"] }}")
            if (filtered.isEmpty()) return
            // coroutineScope supplies the receiver for load and waits for every fetch; infos lines
            // up index by index with filtered.
            val infos = coroutineScope {
                MovieInfoBatchLoader(filtered, viewModel).run { load() }
            }
            // Keeps the current featured movie or falls back to the repository's, dropping it if
            // locked; its info is cleared whenever no movie remains featured.
            val featured = (viewModel._state.value.featuredMovie ?: viewModel.authRepo.currentVodInfo)
                ?.takeUnless { viewModel.authRepo.isItemLocked("movie", it) }
            viewModel._state.value = viewModel._state.value.copy(
                featuredMovie = featured,
                featuredMovieInfo = if (featured != null) (viewModel._state.value.featuredMovieInfo ?: viewModel.authRepo.currentStreamInfo) else null,
                sliderMovies = filtered,
                sliderMovieInfos = infos,
            )
            Log.i("VodVM", "loadSliderMovies: complete, ${infos.count { it != null }}/${infos.size} infos loaded")
        } catch (e: Exception) {
            Log.e("VodVM", "Failed to load slider movies", e)
        }
    }
}
