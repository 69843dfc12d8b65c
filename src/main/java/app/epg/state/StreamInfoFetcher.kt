/*
 * Fetches VOD info by the movie's stream_id, returning null when the ID is absent, non-numeric or
 * the request throws.
 */
package app.epg.state

import com.rallarex.player.phone.viewmodel.VodViewModel

internal suspend fun VodViewModel.fetchVodInfo(
    movie: Map<*, *>
): Map<*, *>? {
    return try {
        // Parsing through Double lets "42.0" become 42.
        val streamId = (movie["stream_id"] ?: return null).toString().toDoubleOrNull()
            ?.toInt() ?: return null
        xtreamRepo.getVodInfo(streamId)
    } catch (e: Exception) {
        null
    }
}
