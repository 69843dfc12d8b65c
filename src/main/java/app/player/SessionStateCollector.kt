package app.player

import androidx.media3.session.MediaSession
import app.state.SessionStateObserver
import com.rallarex.player.player.RadioPlaybackService
import kotlinx.coroutines.CoroutineScope

/**
 * Suspending function object: launch it in a scope, and cancel that scope to stop forwarding
 * state.
 */
class SessionStateCollector(
    private val controller: PlayerManager,
    private val service: RadioPlaybackService,
    private val session: MediaSession,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Forwards every controller state to the service and session; state flow collection never completes
        controller.uiState.collect(SessionStateObserver(service, session, 3))
    }
}
