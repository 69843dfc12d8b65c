package app.ui.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed

/**
 * Implements the LazyListScope content lambda, so an instance can be passed straight to a lazy
 * list.
 */
class LazyListBuilder : (LazyListScope) -> Unit {
    // Selects which of the two list layouts invoke() builds
    private val variant: Int
    private val items: List<Any?>
    private val seriesTitle: String
    private val subtitle: String
    private val onClick: () -> Unit
    private val selectedIds: Set<Any?>
    private val onSelect: (Any?) -> Unit
    private val onFocus: (Any?) -> Unit
    private val onLongPress: (Any?) -> Unit

    /**
     * This constructor takes onSelect second, while the other takes it after selectedIds. Both
     * store the same fields and differ only in variant.
     */
    constructor(items: List<Any?>, onSelect: (Any?) -> Unit, seriesTitle: String, subtitle: String, onClick: () -> Unit, selectedIds: Set<Any?>, onFocus: (Any?) -> Unit, onLongPress: (Any?) -> Unit) {
        this.items = items
        this.seriesTitle = seriesTitle
        this.subtitle = subtitle
        this.onClick = onClick
        this.selectedIds = selectedIds
        this.onSelect = onSelect
        this.onFocus = onFocus
        this.onLongPress = onLongPress
        variant = 0
    }

    constructor(items: List<Any?>, seriesTitle: String, subtitle: String, onClick: () -> Unit, selectedIds: Set<Any?>, onSelect: (Any?) -> Unit, onFocus: (Any?) -> Unit, onLongPress: (Any?) -> Unit) {
        this.items = items
        this.seriesTitle = seriesTitle
        this.subtitle = subtitle
        this.onClick = onClick
        this.selectedIds = selectedIds
        this.onSelect = onSelect
        this.onFocus = onFocus
        this.onLongPress = onLongPress
        variant = 1
    }

    override fun invoke(scope: LazyListScope) {
        when (variant) {
            // Keys combine each item's position with its hash code, so two equal items, or two
            // nulls, still get distinct keys, as a lazy list requires. Variant 0 wraps each callback in a
            // forwarding lambda, and variant 1 passes them as they are.
            0 -> scope.itemsIndexed(items, key = { index, item -> "$index:${item.hashCode()}" }) { _, item ->
                CategoryListItem(item, seriesTitle, subtitle, onClick, selectedIds.contains(item), { onSelect.invoke(it) }, { onFocus.invoke(it) }, { onLongPress.invoke(it) })
            }

            else -> scope.itemsIndexed(items, key = { index, item -> "$index:${item.hashCode()}" }) { _, item ->
                CategoryListItem(item, seriesTitle, subtitle, onClick, selectedIds.contains(item), onSelect, onFocus, onLongPress)
            }
        }
    }
}
