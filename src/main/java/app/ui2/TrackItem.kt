package app.ui2

// Entry in a track selection list
data class TrackItem(
    val label: String,
    val isSelected: Boolean,
    val online: Boolean = false,
    val loading: Boolean = false,
    val info: Boolean = false,
    val group: String? = null,
    val detail: String? = null,
    val recommended: Boolean = false
)
