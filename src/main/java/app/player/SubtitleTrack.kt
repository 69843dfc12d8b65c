package app.player

/**
 * Immutable value; two tracks with equal fields compare equal.
 */
data class SubtitleTrack(
    val index: Int,
    val groupIndex: Int,
    val trackIndex: Int,
    val label: String,
    val language: String?,
    val isSelected: Boolean,
    val title: String?,
    /** Forced subtitle track. */
    val forced: Boolean,
    /** Subtitles for the deaf and hard of hearing. */
    val sdh: Boolean,
)
