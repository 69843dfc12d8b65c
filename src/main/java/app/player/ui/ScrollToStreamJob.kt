/*
 * Waits briefly, finds the first entry whose stream_id matches, and scrolls the list state to it.
 */
package app.player.ui

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Rovid varakozas utan a listat a megadott stream_id-ju elemre gorgeti. */
class ScrollToStreamJob(
  val streamId: String?,
  val streams: List<Map<String, Any?>>,
  val listState: LazyListState,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    delay(100L)
    val streamId = streamId
    // A null or empty id ends the job after the delay, without scanning.
    if (streamId == null || streamId.isEmpty()) return
    val streams = streams
    var indexOfFirst = -1
    val iterator = streams.iterator()
    var i = 0
    while (true) {
      if (!iterator.hasNext()) {
        i = indexOfFirst
        break
      }
      // Values are compared as strings, so a stream_id of 9 matches "9". For ids 5 and 9 the loop
      // stops at i = 1, while no match leaves -1 and no scroll.
      if ((iterator.next()["stream_id"]?.toString()) == streamId) {
        break
      }
      i++
    }
    indexOfFirst = i
    if (indexOfFirst >= 0) {
      try {
        listState.scrollToItem(indexOfFirst, 0)
      } catch (unused: Exception) {
        return
      }
    }
  }
}
