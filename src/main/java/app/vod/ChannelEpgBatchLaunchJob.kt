/*
 * Starts one fetch coroutine per stream id in the given scope, then suspends until every one has
 * finished, so the fetches run concurrently.
 */
package app.vod

import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun channelEpgBatchLaunchJob(scope: CoroutineScope, ids: List<String>, viewModel: LiveTvViewModel) {
    ids.map { streamId ->
        scope.launch { channelEpgFetchJob(viewModel, streamId) }
    }.forEach { job -> job.join() }
}
