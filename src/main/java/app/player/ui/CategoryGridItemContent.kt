/*
 * Renders one row of a lazy category list, where each row is a string-keyed map, as either a
 * CategoryItem or an EpgCategoryPill depending on tab. The row's id and name come from the map.
 * Its highlighted state comes from selectedCategoryId, and its lock or restricted flag from
 * selectedIds. Both visual variants share one remembered click action.
 */
package app.player.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.screen.CategoryItem
import app.ui.screen.EpgCategoryPill

class CategoryGridItemContent(
    private val tab: Int,
    private val items: List<Map<String, Any?>>,
    private val selectedCategoryId: String,
    private val indexOfCategory: (String) -> Int,
    private val selectedIds: Set<String>,
    private val onSelect: (String) -> Unit,
    private val onLongClick: (String) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) = with(scope) {
        val cat = items[index]
        // A missing category_id becomes an empty string, so that row is selected only when
        // selectedCategoryId is also empty.
        val rawId = cat["category_id"]?.toString() ?: ""
        val cName = cat["category_name"]?.toString() ?: ""
        val gridIdx = indexOfCategory(rawId)
        val isSelected = rawId == selectedCategoryId
        val checked = rawId in selectedIds
        // The action is rebuilt only when one of these keys changes, so recompositions with the
        // same selection reuse one instance.
        val onItemClick = remember(selectedIds, rawId, onSelect, onLongClick) {
            CategoryClickAction(selectedIds, rawId, onSelect, onLongClick, tab)
        }

        // Tab 0 uses the indexed CategoryItem; every other tab value falls through to the pill.
        if (tab == 0) {
            CategoryItem(
                label = cName,
                index = gridIdx,
                selected = isSelected,
                showLock = checked,
                onClick = { onItemClick.invoke() },
                requester = null
            )
        } else {
            EpgCategoryPill(
                category = cat,
                isRestricted = checked,
                isSelected = isSelected,
                onClick = { onItemClick.invoke() }
            )
        }
    }
}
