/*
 * Copies every title map emitted by the repository's EPG cache flow into state; collect suspends
 * for as long as the flow is active.
 */
package app.vod

import com.rallarex.player.ui.viewmodel.LiveTvViewModel

suspend fun epgFlowCollectJob(viewModel: LiveTvViewModel) {
    viewModel.authRepo.epgCacheState.collect { titles ->
        viewModel._state.value = viewModel._state.value.copy(channelProgramNames = titles)
    }
}
