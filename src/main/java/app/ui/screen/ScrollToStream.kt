/*
 * After 100 ms, jumps the list to the first item whose stream_id equals streamId; a null or empty
 * id, or no match, leaves it unmoved.
 */
package app.ui.screen

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.delay

suspend fun ScrollToStream(streamId: String?, items: List<Map<String, Any?>>, listState: LazyListState) {
    delay(100L)
    if (streamId.isNullOrEmpty()) return
    val idx = items.indexOfFirst { it["stream_id"]?.toString() == streamId }
    if (idx >= 0) {
        try {
            listState.scrollToItem(idx)
        } catch (_: Exception) {
        }
    }
}
