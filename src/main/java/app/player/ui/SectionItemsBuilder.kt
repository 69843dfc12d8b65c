/*
 * LazyListScope content lambda that emits one item per channel map, deriving keys and content
 * types from the items with helper variant 11 and delegating each row's UI to ChannelItemContent
 * with the column count, callbacks, expanded keys and focus requester.
 */
package app.player.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester
import app.ui.SwitchFunction
import app.ui.lambdas.ItemKeyProvider

class SectionItemsBuilder(
    private val items: List<Map<String, Any?>>,
    private val columns: Int,
    private val onItemClick: (Map<String, Any?>) -> Boolean,
    private val expandedKeys: Set<String>,
    private val onSeeAll: (Map<String, Any?>) -> Unit,
    private val onDismiss: (Map<String, Any?>) -> Unit,
    private val focusRequester: FocusRequester
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        scope.items(
            count = items.size,
            key = SwitchFunction(ChannelKeyMapper(4), items, 11) as (Int) -> Any,
            contentType = ItemKeyProvider(items, 11),
            itemContent = ChannelItemContent(
                items, columns, onItemClick, expandedKeys, items, onSeeAll, onDismiss, focusRequester
            )
        )
    }
}
