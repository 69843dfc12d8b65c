package radio

import app.helpers.PlayerUtils
import com.rallarex.player.player.RadioPlaybackService

/**
 * The radio lock-screen session kept in PlayerUtils: the view model owning it, the handlers the
 * lock screen's next and previous buttons run, and the running playback service.
 */
object RadioSession {
    var owner: Any?
        get() = PlayerUtils.lock
        set(value) { PlayerUtils.lock = value }

    var onNext: (() -> Any?)?
        get() = PlayerUtils.primaryState
        set(value) { PlayerUtils.primaryState = value }

    var onPrevious: (() -> Any?)?
        get() = PlayerUtils.secondaryState
        set(value) { PlayerUtils.secondaryState = value }

    val service: RadioPlaybackService?
        get() = PlayerUtils.playbackService
}
