/*
 * Waits 100 ms, then scrolls the list to the first row whose category_id equals the given id. A
 * null or empty id, no match, or a failed scroll leaves the list where it was.
 */
package app.player.ui

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.delay

suspend fun `CategoryScrollEffect`(
    assignCategoryScrollEffect: String? ,
    filterCategoryId: List<Map<String, Any?>>,
    categoryListState: LazyListState
) {
    delay(100)
    if (assignCategoryScrollEffect.isNullOrEmpty()) return
    val idx = filterCategoryId.indexOfFirst {
        (it["category_id"]?.toString() ?: "") == assignCategoryScrollEffect
    }
    if (idx >= 0) {
        try { categoryListState.scrollToItem(idx) } catch (_: Exception) {}
    }
}
