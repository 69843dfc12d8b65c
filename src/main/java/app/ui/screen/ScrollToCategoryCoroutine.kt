/*
 * After a 100 ms wait, jumps to the first category whose category_id text matches. A null or empty
 * id, no match, or a failing scroll changes nothing.
 */
package app.ui.screen

/** Scrolls the category list to the selected category. */
suspend fun ScrollToCategoryCoroutine(
    categoryId: String?,
    categories: List<Map<String, Any?>>,
    listState: androidx.compose.foundation.lazy.LazyListState,
) {
    kotlinx.coroutines.delay(100)
    if (categoryId.isNullOrEmpty()) return
    val index = categories.indexOfFirst { (it["category_id"]?.toString() ?: "") == categoryId }
    if (index >= 0) {
        try {
            listState.scrollToItem(index)
        } catch (e: Exception) {
        }
    }
}
