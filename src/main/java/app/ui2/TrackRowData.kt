package app.ui2

import androidx.compose.runtime.Composable

/** One embedded track as the track dialogs label it; [label] is the engine's label of the track. */
data class TrackRowData(
    val label: String,
    val language: String?,
    val forced: Boolean = false,
    val hearingImpaired: Boolean = false,
    val isDefault: Boolean = false,
    val codec: String? = null,
    val id: Int = 0,
    val commentary: Boolean = false,
) {
    val title: String? get() = label
    val fallbackName: String get() = label
}

/** A track row as the overlay builds it; audio-description tracks get the commentary tag. */
fun DisplayTrack(
    label: String,
    language: String?,
    isAudioDescription: Boolean = false,
    format: String? = null,
    isForced: Boolean = false,
    isSdh: Boolean = false,
) = TrackRowData(label, language, isForced, isSdh, codec = format, commentary = isAudioDescription)

/** Display name of a track and its secondary line (the track title when it says more), or null. */
data class TrackName(val label: String, val detail: String?) {
    val hint: String? get() = detail
}

/** Display names for [tracks], in the same order; see trackNames. */
@Composable
fun rememberTrackLabels(tracks: List<TrackRowData>): List<TrackName> = trackNames(tracks)

@Composable
fun trackLabels(tracks: List<TrackRowData>): List<TrackName> = trackNames(tracks)
