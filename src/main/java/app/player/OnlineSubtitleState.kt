package app.player

import app.auth.OnlineSubtitle

/**
 * Defaults mean no online subtitles are available, searched, loading or active.
 */
data class OnlineSubtitleState(
    val available: Boolean = false,
    val languages: List<String> = emptyList(),
    val results: List<OnlineSubtitle> = emptyList(),
    val searching: Boolean = false,
    val loadingId: Long? = null,
    val activeId: Long? = null,
    val errorCode: String? = null,
    /** The path of the last downloaded file, for observers. */
    val message: String? = null
) {
    val isAvailable: Boolean get() = available

    /** File id of the online subtitle applied to the player, or null. */
    val selectedId: Long? get() = activeId

    /** Search and download progress: "error", "loading", "searching" or "idle". */
    val status: String
        get() = when {
            errorCode != null -> "error"
            loadingId != null -> "loading"
            searching -> "searching"
            else -> "idle"
        }
}
