package app.player.ui

import androidx.compose.foundation.lazy.LazyListState

/**
 * Scrolls the list back to its first item, ignoring failures.
 */
internal suspend fun scrollToTopJob2(listState: LazyListState) {
    // Any exception, including cancellation of the calling job, is swallowed here.
    try {
        listState.scrollToItem(0)
    } catch (_: Exception) {}
}
