/*
 * Fetches VOD info for all movies at once and returns the results in input order, with null where
 * a fetch failed.
 */
package app.epg.state

import com.rallarex.player.phone.viewmodel.VodViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun fetchVodInfos(
    movies: List<Map<*, *>>,
    viewModel: VodViewModel
): List<Map<*, *>?> {
    return coroutineScope {
        val deferreds = movies.map { movie ->
            async { viewModel.fetchVodInfo(movie) }
        }
        deferreds.map { it.await() }
    }
}
