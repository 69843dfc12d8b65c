/*
 * Copies each notice emitted by the auth repository into the view model state's noticeMessage,
 * suspending for as long as collection runs.
 */
package app.vod

import com.rallarex.player.ui.viewmodel.StartViewModel
import kotlinx.coroutines.flow.update

class StartCollectJob(private val viewModel: StartViewModel) {
    suspend operator fun invoke() {
        val oldList = viewModel.authRepo.notice
        oldList.collect { notice -> viewModel._state.update { it.copy(noticeMessage = notice) } }
    }
}
