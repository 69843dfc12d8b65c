/*
 * Jumps the grid to its first item, swallowing any scroll exception.
 */
package app.player.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

suspend fun ScrollToTopJob(gridState: LazyGridState) {
    try {
        gridState.scrollToItem(0)
    } catch (_: Exception) {
    }
}
