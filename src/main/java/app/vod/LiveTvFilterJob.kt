/*
 * Waits 300 milliseconds, then asks the view model to filter its channels.
 */
package app.vod

import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import kotlinx.coroutines.delay

class LiveTvFilterJob(private val viewModel: LiveTvViewModel) {
    suspend operator fun invoke() {
        delay(300)
        viewModel.filterChannels()
    }
}
