/*
 * Immutable track row: a label and selection flag, with other fields defaulting to false or null.
 */
package app.player.ui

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
