package app.player

/**
 * Immutable value; two tracks with equal fields compare equal.
 */
data class SubtitleTrack(
    val index: Int,
    @JvmField
    val groupIndex: Int,
    @JvmField
    val trackIndex: Int,
    val label: String,
    val language: String?,
    val isSelected: Boolean,
    val title: String?,
    /** Forced subtitle track. */
    val forced: Boolean,
    /** Subtitles for the deaf and hard of hearing. */
    val sdh: Boolean,
    val codec: String? = null,
) {
    /** The engine's own id of the track: the track index in its group, or the VLC track id. */
    val id: Int get() = trackIndex
    val selected: Boolean get() = isSelected
    val isForced: Boolean get() = forced
    val isSdh: Boolean get() = sdh
    val hearingImpaired: Boolean get() = sdh
    val format: String? get() = codec
}
