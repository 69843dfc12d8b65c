package app.player.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

/**
 * Retries playback a few times with exponential backoff, restarting from the
 * default position. Once the attempts run out, or [hasError] is set, it stops
 * the player and shows one of the two messages in [errorMessage].
 */
internal suspend fun PlayerRetryTask(retryCount: MutableIntState,
                                     url: String,
                                     attempt: MutableIntState,
                                     hasError: MutableState<Boolean>,
                                     player: ExoPlayer,
                                     errorMessage: MutableState<String?>,
                                     retryingText: String,
                                     failedText: String) {
    val maxAttempts = 3
    // Returns when no retry has been requested or there is no URL.
    if (retryCount.intValue == 0 || url.length == 0) return
    val count = attempt.intValue
    // With maxAttempts = 3, the fourth call ends here after three retries.
    if (hasError.value || count >= maxAttempts) {
        // Give up: stop the player and show the error.
        try { player.stop() } catch (e: Exception) {}
        errorMessage.value =
            if (hasError.value) retryingText
            else failedText
        return
    }
    // The attempt is counted before the delay, so a cancelled wait still uses it up.
    attempt.intValue = count + 1
    delay(2_000L shl count) // 2s, 4s, 8s
    try {
        // Re-prepare from the default position so the player reconnects.
        player.seekToDefaultPosition()
        // Exceptions from seeking or preparing are dropped, and the attempt stays counted.
        player.prepare()
    } catch (e: Exception) {}
}
