/*
 * Composes one grid cell from a list of untyped maps. It works out whether the cell matches the
 * search query or is the auto-focused first cell, then passes that to VodGridFocusContent inside
 * StaggeredFadeIn.
 */
package app.ui.screen

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.ui2.StaggeredFadeIn

internal class GridItemContent(val items: List<Any>, val query: String?, val autoFocus: Boolean, val onSelect: (Any) -> Unit, val requester: FocusRequester) {
    @Composable
    fun LazyGridItemScope.invoke(index: Int) {
        @Suppress("UNCHECKED_CAST")
        val item = items[index] as Map<String, Any?>
        // stream_id wins over series_id, and an item with neither gets an empty id.
        val id = item["stream_id"]?.toString() ?: item["series_id"]?.toString() ?: ""
        val isSearchFocus = id == query && query != null
        val isFirst = index == 0 && autoFocus
        // The requester is remembered per cell, so the same requester survives recomposition and
        // the effect below can target it.
        val itemFr = remember { FocusRequester() }
        // The item matching the search result takes focus once it is composed
        if (isSearchFocus) LaunchedEffect(Unit) { runCatching { itemFr.requestFocus() } }
        StaggeredFadeIn(index, Modifier) {
            VodGridFocusContent(item, onSelect, isSearchFocus, itemFr, isFirst, requester).invoke(currentComposer, 0)
        }
    }
}
