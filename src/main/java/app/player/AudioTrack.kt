package app.player

/**
 * Immutable value; two tracks with equal fields compare equal.
 */
data class AudioTrack(
    val index: Int,
    @JvmField
    val groupIndex: Int,
    @JvmField
    val trackIndex: Int,
    val label: String,
    val language: String?,
    val isSelected: Boolean,
    val title: String?,
    val commentary: Boolean,
    val isDefault: Boolean = false,
    val codec: String? = null,
    val isAudioDescription: Boolean = false,
) {
    /** The engine's own id of the track: the track index in its group, or the VLC track id. */
    val id: Int get() = trackIndex
    val selected: Boolean get() = isSelected
    val format: String? get() = codec
}
