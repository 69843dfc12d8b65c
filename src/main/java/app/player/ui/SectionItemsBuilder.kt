package app.player.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester
import app.ui.SwitchFunction
import app.ui.lambdas.ItemKeyProvider

/**
 * Builds one list entry per item, passing the shared focusRequester and column count to each
 * item's content.
 */
class SectionItemsBuilder(
    private val items: List<Any?>,
    private val columns: Int,
    private val onItemClick: Function1<Any?, Any?>,
    private val expandedKeys: Set<Any?>,
    private val onSeeAll: Function1<Any?, Any?>,
    private val onDismiss: Function1<Any?, Any?>,
    private val focusRequester: FocusRequester
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        // Key and contentType both use selector 11, so each item's key and type come from the same
        // branch.
        scope.items(
            count = items.size,
            key = SwitchFunction(FocusChangeListener(4), items, 11),
            contentType = ItemKeyProvider(items, 11),
            itemContent = ChannelItemContent(
                items, columns, onItemClick, expandedKeys, items, onSeeAll, onDismiss, focusRequester
            )
        )
    }
}
