/*
 * Draws one section header in a lazy grid, choosing the header composable and item type from kind.
 * Every branch passes true as the last argument only for index 0, so only the first grid item gets
 * it.
 */
package app.player.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.ui.screen.Header

class GridItemContent(
  private val item: Any,
  private val index: Int,
  private val kind: Int
) {
  @Composable
  operator fun LazyGridItemScope.invoke() {
    when (kind) {
      0 -> {
        val header = item as ResultHeader
        FavSectionHeader(header.title, header.icon, header.count, index == 0)
      }
      1 -> {
        val header = item as HeaderItem
        // A null icon on this item type is passed on as an empty string.
        SearchSectionHeader(header.title, header.icon ?: "", header.count, index == 0)
      }
      else -> {
        val header = item as Header
        app.ui.screen.FavSectionHeader(header.title, header.icon ?: "", header.count, index == 0)
      }
    }
  }
}
