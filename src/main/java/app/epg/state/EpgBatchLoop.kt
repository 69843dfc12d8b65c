/*
 * Loads short EPG for the listed streams that are not yet in the EPG cache, one batch at a time.
 * It refreshes the program names shown in the list after each batch. If the load generation
 * changes, it stops before the next batch.
 */
package app.epg.state

import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class EpgBatchLoop(
    private val streams: List<Map<String, Any?>>,
    private val viewModel: LiveTvViewModel,
    private val startGeneration: Int,
) {
    internal suspend operator fun invoke(scope: CoroutineScope) {
        // Only the first 50 streams are considered, and entries without a stream_id are dropped.
        // With a batch size of 50, this means there is at most one batch.
        val streamIds = streams.take(50)
            .mapNotNull { it["stream_id"]?.toString() }
            .filter { !viewModel.authRepo.epgCache.containsKey(it) }

        if (streamIds.isEmpty()) {
            viewModel.refreshChannelProgramNames()
            return
        }

        val batchSize = 50
        for (batch in streamIds.chunked(batchSize)) {
            // A batch that is already running always finishes. The generation check only prevents
            // a new batch from starting.
            if (startGeneration != viewModel.epgBatchGen) return

            // coroutineScope suspends until every async child of the batch completes, so the names
            // are refreshed only after the whole batch has finished.
            coroutineScope {
                BatchEpgLoadJob(
                    batch = batch,
                    model = viewModel
                ).invoke(this)
            }

            // Háttér batch után batch-enként „megelevenítjük" a listát
            viewModel.refreshChannelProgramNames()
        }
    }
}
