package app.vod

import com.rallarex.player.ui.viewmodel.StartViewModel

class StartCollectJob(private val viewModel: StartViewModel) {
    suspend operator fun invoke() {
        val oldList = viewModel.authRepo.oldList
        // Suspends while oldList keeps emitting, handing each value to StartCollector.
        oldList.collect(StartCollector(viewModel, 2))
    }
}
