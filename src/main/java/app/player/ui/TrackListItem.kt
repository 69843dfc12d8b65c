/*
 * Renders one row of a lazy list, where index is the position among the visible rows and indices
 * maps it to the matching position in tracks.
 */
package app.player.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun LazyItemScope.TrackListItem(
    index: Int,
    indices: List<Int>,
    tracks: ArrayList<TrackItem>,
    onSelect: (Int) -> Unit,
) {
    // indices must contain index, and tracks must contain indices[index]; otherwise this throws
    // IndexOutOfBoundsException.
    val realIndex = indices[index]
    val item = tracks[realIndex]
    Column {
        val header = item.group
        // The group header is shown only where it differs from the previous row's
        if (header != null) {
            // The comparison is with the previous visible row, not the previous entry in tracks,
            // so with indices [0, 5] a header can be skipped even though entries 1 to 4 belong to
            // other groups.
            if (index == 0 || tracks[indices[index - 1]].group != header) {
                TrackGroupHeader(header)
            }
        }
        // The click callback passes realIndex, the position in tracks, not the visible row index.
        TrackRow(
            item.label,
            item.isSelected,
            item.detail,
            item.recommended,
            item.online,
            item.loading,
            !item.info,
            remember(item, onSelect, realIndex) {
                { onSelect(realIndex) }
            },
        )
    }
}
