package app.vod

import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.delay

/** Saves the playback position of [vodId] every 10 seconds for as long as the coroutine runs. */
suspend fun VodViewModel.saveAfterDelay(vodId: String) {
    while (true) {
        delay(10_000)
        try {
            val pos = activeController.getCurrentPosition()
            val dur = activeController.getDuration()
            // A position or duration of zero or less is not saved, and any failure is ignored so
            // saving resumes on the next tick.
            if (pos > 0 && dur > 0) historyRepo.savePosition(vodId, pos, dur)
        } catch (_: Exception) {}
    }
}
