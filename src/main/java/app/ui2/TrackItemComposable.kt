/*
 * Draws one row of a lazy track list: indices maps each list position to an entry in items, and
 * the row shows a group header where the group changes, then a trackRow for that entry. Only
 * position 0 gets firstRequester, so focus can be sent to the first row of the list.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.player.ui.GuardedCallback
import app.theme2.getPalette

class TrackItemComposable(
    private val indices: List<Int>,
    private val items: ArrayList<TrackItem>,
    private val firstRequester: FocusRequester,
    private val onSelect: (Int) -> Unit,
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // index is the lazy list position, while i is the real index into items, which also keys
        // the click callback.
        val i = indices[index]
        val item2 = items[i]
        val group = item2.group
        // For indices [4, 7] where both items have the group "Audio", only position 0 draws the
        // header, because position 1 sees the same group before it.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Group header only before the first track of each group
            if (group != null && (index == 0 || items[indices[index - 1]].group != group)) Text(
                text = group,
                modifier = Modifier.padding(
                    start = 4.dp,
                    top = 8.dp,
                    bottom = 4.dp
                ),
                color = getPalette().accent.copy(alpha = 0.7f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp,
            )
            // The click callback is remembered per item, onSelect and i, so it is rebuilt only
            // when one of them changes.
            trackRow(
                label = item2.label,
                selected = item2.isSelected,
                hint = item2.detail,
                isRecommended = item2.recommended,
                focusRequester = if (index == 0) firstRequester else null,
                isOnlineSubtitle = item2.online,
                isLoading = item2.loading,
                isPlaceholder = item2.info,
                onClick = remember(item2, onSelect, i) { GuardedCallback(item2, onSelect, i, 0) as () -> Unit },
            )
        }
    }
}
