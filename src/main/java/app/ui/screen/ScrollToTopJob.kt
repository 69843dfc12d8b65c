package app.ui.screen

import androidx.compose.foundation.lazy.grid.LazyGridState

private suspend fun scrollToTopJob(gridState: LazyGridState) {
    try {
        // Jumps to the first item at zero offset, and any exception is swallowed.
        gridState.scrollToItem(0, 0)
    } catch (e: Exception) {
        // Errors while scrolling are ignored
    }
}
