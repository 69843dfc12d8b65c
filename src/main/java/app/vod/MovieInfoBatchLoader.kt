/*
 * Fetches slider info for every given movie at once, one async per movie in the caller's scope,
 * and returns the results in input order.
 */
package app.vod

import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class MovieInfoBatchLoader(
    private val movies: List<Map<String, Any?>>,
    private val viewModel: VodViewModel,
) {
    suspend fun CoroutineScope.load(): List<Map<String, Any?>?> {
        val deferred = movies.map { movie ->
            async { FetchSliderMovieInfo(viewModel, movie).run() }
        }
        return deferred.map { it.await() }
    }
}
