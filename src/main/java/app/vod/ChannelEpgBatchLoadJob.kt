/*
 * Fetches short EPG for those of the first 50 channels that are not yet cached, in groups of 20,
 * and refreshes program names after each group. A generation check before each group abandons the
 * work once a newer load has started.
 */
package app.vod

import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import kotlinx.coroutines.coroutineScope

suspend fun channelEpgBatchLoadJob(streams: List<Map<String, Any?>>, generation: Int, viewModel: LiveTvViewModel) {
    val needFetch = streams.take(50).mapNotNull { ch ->
        val sid = ch["stream_id"]?.toString() ?: return@mapNotNull null
        if (!viewModel.authRepo.epgCache.containsKey(sid)) sid else null
    }
    if (needFetch.isEmpty()) {
        viewModel.refreshChannelProgramNames(); return
    }
    val batches = needFetch.chunked(20)
    for (batch in batches) {
        // A newer batch load was started; stop this one
        if (generation != viewModel.epgBatchGen) return
        // coroutineScope waits for every fetch in the group before the refresh. For example, 45
        // uncached ids run as groups of 20, 20 and 5.
        coroutineScope {
            channelEpgBatchLaunchJob(this, batch, viewModel)
        }
        viewModel.refreshChannelProgramNames()
    }
}
