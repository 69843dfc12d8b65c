/*
 * Waits 300 ms and then reapplies channel filtering. If the job is cancelled within that window,
 * the filtering is skipped.
 */
package app.epg.state

import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import kotlinx.coroutines.delay

internal class FilterChannelsDelayJob(
        private val model: LiveTvViewModel,
    ) {
        suspend operator fun invoke() {
            delay(300)
            model.filterChannels()
        }
    }
