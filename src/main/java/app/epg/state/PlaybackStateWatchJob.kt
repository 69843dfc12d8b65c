package app.epg.state

import com.rallarex.player.phone.viewmodel.LiveTvViewModel

// Stops playback whenever the parental state locks the selected channel.
    internal class PlaybackStateWatchJob(
        private val model: LiveTvViewModel,
    ) {
        /**
         * Collects until cancelled; each parental change rechecks the lock on the selected
         * channel.
         */
        suspend operator fun invoke() {
            model.authRepo.parentalRevisionState.collect(
                RadioLockScreenCollector(model, 0)
            )
        }
    }
