/*
 * Passes every parentalRevisionState emission to a PlaybackEventCollector bound to this view
 * model.
 */
package app.epg.state

import com.rallarex.player.phone.viewmodel.VodViewModel

suspend fun VodViewModel.observeVodUpdates() {
    authRepo.parentalRevisionState.collect(PlaybackEventCollector(this, 1))
}
