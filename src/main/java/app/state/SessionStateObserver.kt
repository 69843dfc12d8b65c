package app.state

import androidx.media3.session.MediaSession
import app.player.PlayerState
import com.rallarex.player.player.RadioPlaybackService
import kotlinx.coroutines.flow.FlowCollector

/**
 * Refreshes the radio notification of [session] for each player state, keeping the service in
 * the foreground while the stream plays or buffers. [kind] is not used.
 */
class SessionStateObserver(
    private val service: RadioPlaybackService,
    private val session: MediaSession,
    private val kind: Int,
) : FlowCollector<PlayerState> {
    override suspend fun emit(value: PlayerState) {
        service.onUpdateNotification(session, value.isPlaying || value.isBuffering)
    }
}
