package app.vod

import android.util.Log
import com.rallarex.player.ui.viewmodel.VodViewModel

/**
 * Fetches the movie info for one slider movie; null if its stream id is
 * missing or not a number, or if the request fails.
 */
internal class FetchSliderMovieInfo(
    private val viewModel: VodViewModel,
    private val streamInfo: Map<String, Any?>
) {
    suspend fun run(): Map<String, Any?>? {
        return try {
            // Parsing through Double turns both "123" and "123.0" into 123. A missing or
            // non-numeric id skips the request.
            val id = streamInfo["stream_id"]?.toString()?.toDoubleOrNull()?.toInt()
            if (id == null) null else viewModel.xtreamRepo.getVodInfo(id)
        } catch (e: Exception) {
            Log.e("VodVM", "loadSliderMovies: getVodInfo failed for ${streamInfo["name"]}", e)
            null
        }
    }
}
