/*
 * Immutable snapshot of playback for the UI; the player code replaces it through copy on
 * mutableUiState and does not mutate fields.
 */
package app.player

data class PlayerState(
    val isPlaying: Boolean = false,
    @JvmField val isBuffering: Boolean = false,
    @JvmField val hasError: Boolean = false,
    val errorMessage: String? = null,
    val currentStreamId: String? = null,
    val duration: Long = 0L,
    val position: Long = 0L,
    val isLive: Boolean = true,
    val surfaceVisible: Boolean = true,
    /** Playback of a finite stream reached its end. */
    val isEnded: Boolean = false,
)
