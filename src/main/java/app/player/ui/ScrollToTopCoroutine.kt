/*
 * Jumps the list back to the first item, but only when the query is non-empty. Any exception
 * thrown by the scroll is ignored.
 */
package app.player.ui

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

class ScrollToTopCoroutine(
  private val query: String,
  private val listState: LazyListState
) {
  suspend fun CoroutineScope.invoke() {
    if (query.isNotEmpty()) {
      try {
        listState.scrollToItem(0)
      } catch (_: Exception) {
      }
    }
  }
}
