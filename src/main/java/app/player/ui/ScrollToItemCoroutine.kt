/*
 * Scrolls the grid to index 0 when a target item is present.
 */
package app.player.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

private class ScrollToItemCoroutine(
    private val targetItem: Any?,
    private val gridState: LazyGridState,
) {
    suspend operator fun invoke() {
        // targetItem is used only as a null check; the scroll always goes to index 0.
        if (targetItem != null) {
            // Scroll failures are ignored.
            try { gridState.scrollToItem(0) } catch (e: Exception) {}
        }
    }
}
