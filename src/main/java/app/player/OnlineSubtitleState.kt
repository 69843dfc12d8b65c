package app.player

/**
 * Defaults mean no online subtitles are available, searched, loading or active.
 */
data class OnlineSubtitleState(
    val available: Boolean = false,
    val languages: List<OnlineSubtitleLanguage> = emptyList(),
    val results: List<OnlineSubtitleEntry> = emptyList(),
    val searching: Boolean = false,
    val loadingId: Long? = null,
    val activeId: Long? = null,
    val errorCode: String? = null
)
