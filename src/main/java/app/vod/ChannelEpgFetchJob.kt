/*
 * Fetches short EPG for one stream and ignores any exception, so one failure doesn't cancel its
 * sibling fetches.
 */
package app.vod

import com.rallarex.player.ui.viewmodel.LiveTvViewModel

suspend fun channelEpgFetchJob(viewModel: LiveTvViewModel, streamId: String) {
    try {
        viewModel.authRepo.fetchShortEpg(streamId)
    } catch (_: Exception) {
    }
}
