/*
 * Fetches short EPG for every stream id in the batch at the same time. It starts one async child
 * per id in the given scope and waits for all of them before returning.
 */
package app.epg.state

import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class BatchEpgLoadJob(
    private val batch: List<String>,
    private val model: LiveTvViewModel,
) {
    internal suspend operator fun invoke(scope: CoroutineScope) {
        batch.map { streamId ->
            scope.async {
                StreamEpgFetchJob(
                    model = model,
                    streamId = streamId
                ).invoke()
            }
        }.forEach { it.await() }
    }
}
