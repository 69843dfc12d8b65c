/*
 * Fetches VOD info for one movie, publishes it to state, clears the loading flag, then resolves a
 * trailer key and records cast text. On any exception only the loading flag is cleared, so any
 * earlier movieInfo stays in place.
 */
package app.vod

import android.util.Log
import com.rallarex.player.ui.viewmodel.VodViewModel

class MovieDetailLoader(
    private val viewModel: VodViewModel,
    private val movieId: Int,
) {
    suspend fun load() {
        try {
            val info = viewModel.xtreamRepo.getVodInfo(movieId)
            viewModel._state.value = viewModel._state.value.copy(movieInfo = info, movieInfoLoading = false)
            viewModel.resolveMovieTrailerKey(info)
            val infoObj = info["info"] as? Map<*, *>
            val actorsVal = infoObj?.get("actors")?.toString()?.trim() ?: ""
            val castVal = infoObj?.get("cast")?.toString()?.trim() ?: ""
            // The longer text wins and a tie keeps actors, e.g. 12 characters each picks actors.
            val bestCast = if (actorsVal.length >= castVal.length) actorsVal else castVal
            if (bestCast.isNotEmpty()) {
                viewModel.authRepo.addCast(movieId.toString(), bestCast)
            }
        } catch (e: Exception) {
            Log.e("VodVM", "Movie info failed", e)
            viewModel._state.value = viewModel._state.value.copy(movieInfoLoading = false)
        }
    }
}
