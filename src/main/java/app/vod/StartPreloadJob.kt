/*
 * Runs PIN and category sync, then session loading, both on the IO dispatcher and in that order,
 * before calling the view model's load.
 */
package app.vod

import app.auth.CurrentSessionLoader
import app.auth.DeviceInfo2
import app.auth.PinAndCategorySync
import com.rallarex.player.ui.viewmodel.StartViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class StartPreloadJob(private val viewModel: StartViewModel) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) { PinAndCategorySync(viewModel.authRepo, null).invokeSuspend(Unit) }
        val info = withContext(Dispatchers.IO) { CurrentSessionLoader(viewModel.kiwo, null).invokeSuspend(Unit) as DeviceInfo2? }
        // A null result leaves the stored info unchanged; load still runs afterwards.
        if (info != null) viewModel._state.update { it.copy(info = info) }
        viewModel.load()
    }
}
