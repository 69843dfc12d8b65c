/*
 * Fills a lazy list with one chip per category map, with keys, content types and chip variant
 * chosen by variant.
 */
package app.player.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui.lambdas.ItemKeyProvider as ContentTypeProvider
import app.ui.NoOpCallback as KeySelectors
import app.ui.lambdas.ItemKeyProvider
import app.ui.NoOpCallback as ItemSelectors

class RowListBuilder(
    val males: List<Map<*, *>>,
    val selectedIds: Set<String>,
    val label: String,
    val onItemClick: (String) -> Unit,
    val onItemLongClick: (String) -> Unit,
    val variant: Int           // selects the key selector and item content variant
) : (LazyListScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        val items = this.males
        // Variant 0 uses selector arguments 9 and 3 and chip variant 0; any other variant uses 12
        // and 16 with chip variant 1.
        when (variant) {
            // Each item call builds a fresh CategoryChipItem carrying the selected ids, label and
            // both click callbacks, then invokes it with the item scope and index.
            0 -> scope.items(
                items.size,
                ItemKeyProvider(KeySelectors(9), items, 3),
                ContentTypeProvider(items, 3),
                { CategoryChipItem(0, items, selectedIds, label, onItemClick, onItemLongClick)(this, it) }
            )
            else -> scope.items(
                items.size,
                ItemKeyProvider(ItemSelectors(12), items, 16),
                ContentTypeProvider(items, 16),
                { CategoryChipItem(1, items, selectedIds, label, onItemClick, onItemLongClick)(this, it) }
            )
        }
    }
}
