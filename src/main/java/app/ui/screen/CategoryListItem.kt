/*
 * Draws one focusable list row. Its title is read out of a loosely typed item, and it forwards
 * focus, OK and long-press events back to the owner as calls that carry the item. The selection
 * highlight comes from the selected argument. Focus is tracked locally and only drives the border
 * and bold text. The owner learns about focus through onFocus, and about a press through onSelect
 * followed by onClick, in that order. The row keeps no copy of the item beyond the current
 * composition.
 */
package app.ui.screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.getPalette
import app.theme2.withTonalAlpha

/**
 * One row of a LazyListBuilder list: the item's name over the series title and subtitle. Focus
 * reports the item through onFocus, OK selects it (then onClick), a long press goes to onLongPress.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CategoryListItem(
    item: Any?,
    seriesTitle: String,
    subtitle: String,
    onClick: () -> Unit,
    selected: Boolean,
    onSelect: (Any?) -> Unit,
    onFocus: (Any?) -> Unit,
    onLongPress: (Any?) -> Unit,
) {
    // Focus is local to the row and starts false, so a recycled row starts unfocused.
    var focused by remember { mutableStateOf(false) }
    // Example: a map with no name but with a title shows the title. A map with neither key falls
    // through to the map's own toString. A non-map item shows its toString, and a null item shows
    // an empty string.
    val name = (item as? Map<*, *>)?.let { (it["name"] ?: it["title"])?.toString() } ?: item?.toString() ?: ""
    // The border width is 0dp when unfocused, so focus adds an outline without changing the row's
    // size.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 3.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) withTonalAlpha(0.06f) else Color.Transparent)
            .border(if (focused) 2.dp else 0.dp, if (focused) getPalette().accent else Color.Transparent, RoundedCornerShape(10.dp))
            .onFocusChanged {
                // Losing focus only clears the local flag. onFocus is called on gaining focus
                // only, never on losing it.
                focused = it.isFocused
                if (it.isFocused) onFocus(item)
            }
            .combinedClickable(onLongClick = { onLongPress(item) }) {
                // onSelect runs before onClick, so a handler behind onClick already sees the new
                // selection.
                onSelect(item)
                onClick()
            }
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        // The name is bold when the row is focused or selected, so the selected row stays marked
        // after focus moves away.
        Text(name, color = getPalette().textPrimary, fontSize = 13.sp, fontWeight = if (focused || selected) FontWeight.Bold else FontWeight.Normal, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // The separator is always drawn, so empty seriesTitle and subtitle still show a lone " ·
        // ".
        Text("$seriesTitle · $subtitle", color = withTonalAlpha(0.45f), fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
