/*
 * Fills a lazy grid with one item per list entry. Each index is rendered through GridItemContent
 * with the shared query, selection flag, click callback and focus requester.
 */
package app.ui.screen

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.focus.FocusRequester
import app.player.ui.ChannelKeyMapper
import app.ui.lambdas.ItemKeyProvider
import app.ui.SwitchFunction

@Suppress("ClassName")
class GridItemsBuilder(
    private val items: List<*>,
    private val query: String,
    private val selected: Boolean,
    private val onItemClick: (Any?) -> Unit,
    private val focusRequester: FocusRequester,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        val delegate = scope
        delegate.items(
            count = items.size,
            key = SwitchFunction(ChannelKeyMapper(10), items, 22) as (Int) -> Any,
            span = null,
            contentType = ItemKeyProvider(items, 22),
            itemContent = { with(GridItemContent(items as List<Any>, query, selected, onItemClick, focusRequester)) { invoke(it) } },
        )
    }
}
