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
    // Index is the position in the shown list. Indices maps it into tracks, so the previous row is
    // indices[index - 1], not realIndex - 1.
    val realIndex = indices[index]
    val item = tracks[realIndex]
    Column {
        val header = item.header
        // The group header is shown only where it differs from the previous row's
        if (header != null) {
            if (index == 0 || tracks[indices[index - 1]].header != header) {
                TrackGroupHeader(header)
            }
        }
        TrackRow(
            item.label,
            item.loading,
            item.info,
            item.group,
            item.detail,
            item.selected,
            item.online,
            remember(item, onSelect, realIndex) {
                TrackSelectHandler(item, onSelect, realIndex, 0)
            },
        )
    }
}
