/*
 * Shows one season header in a lazy list, with the episode count taken from the size of its items.
 */
package app.player.ui

import app.ui.support.ComposableFunction1

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class SeriesListItem(
    private val itemName: String,
    private val items: List<*>,
    private val selectedName: MutableState<String?>
) : ComposableFunction1<LazyItemScope>() {
    @Composable
    override fun Content(scope: LazyItemScope) {
        // The header is expanded only while the shared selected name equals this item's name.
        // Clicking selects this season, which replaces any other selection. Clicking an already
        // selected season leaves it selected.
        seasonHeader(
            seasonName = itemName,
            episodeCount = items.size,
            expanded = selectedName.value == itemName,
            onClick = { selectedName.value = itemName }
        )
    }
}
