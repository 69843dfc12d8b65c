/*
 * Asks the requester to scroll its item into view for any position above 0, so the first item is
 * not scrolled.
 */
package app.player.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalFoundationApi::class)
class ScrollIntoViewRunner(
    val position: Int,
    val bringIntoViewRequester: BringIntoViewRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (position > 0) {
            // Any exception from the request is dropped, so a failed scroll does nothing.
            try {
                bringIntoViewRequester.bringIntoView()
            } catch (_: Exception) {
            }
        }
    }
}
