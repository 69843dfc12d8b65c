/*
 * Saves a VOD's playback position every ten seconds until cancelled; the delay runs first, so
 * nothing is saved on start.
 */
package app.epg.state

import com.rallarex.player.phone.viewmodel.VodViewModel
import kotlinx.coroutines.delay

class HistorySaver(private val viewModel: VodViewModel, private val vodId: String) {
    suspend fun save() {
        while (true) {
            delay(10_000L)
            try {
                val pos = viewModel.phonePosition()
                val dur = viewModel.activeController.duration()
                // Only a positive position and duration are saved.
                if (pos > 0L && dur > 0L) {
                    viewModel.historyRepo.savePosition(vodId, pos, dur)
                }
            } catch (e: Exception) {
                // Failures are ignored; the next tick tries again
            }
        }
    }
}
