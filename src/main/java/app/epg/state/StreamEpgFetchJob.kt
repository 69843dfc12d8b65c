/*
 * Fetches short EPG for one stream and swallows any exception, so one failing stream does not fail
 * the concurrent batch that awaits it.
 */
package app.epg.state

import com.rallarex.player.phone.viewmodel.LiveTvViewModel

class StreamEpgFetchJob(
    private val model: LiveTvViewModel,
    private val streamId: String,
) {
    internal suspend operator fun invoke() {
        try {
            model.authRepo.fetchShortEpg(streamId)
        } catch (e: Exception) {
            // EPG betöltési hibák nem akadályozzák a továbbiakat
        }
    }
}
