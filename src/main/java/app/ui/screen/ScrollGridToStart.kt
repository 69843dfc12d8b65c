/*
 * Jumps the grid to its first item at once, without animation.
 */
package app.ui.screen

import androidx.compose.foundation.lazy.grid.LazyGridState

suspend fun ScrollGridToStart(gridState: LazyGridState) {
    gridState.scrollToItem(index = 0)
}
