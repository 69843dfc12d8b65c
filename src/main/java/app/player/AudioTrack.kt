package app.player

/**
 * Immutable value; two tracks with equal fields compare equal.
 */
data class AudioTrack(
    val index: Int,
    val groupIndex: Int,
    val trackIndex: Int,
    val label: String,
    val language: String?,
    val isSelected: Boolean,
    val title: String?,
    val commentary: Boolean,
)
