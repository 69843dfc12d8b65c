package app.vod

import com.rallarex.player.ui.viewmodel.LiveTvViewModel

suspend fun epgFlowCollectJob(viewModel: LiveTvViewModel) {
    // Suspends until epgFlow completes or this coroutine is cancelled.
    viewModel.authRepo.epgFlow.collect(epgFlowCollector(viewModel))
}
