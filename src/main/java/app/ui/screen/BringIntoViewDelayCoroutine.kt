/*
 * Scrolls the requester's target into view only when requestCount is positive, and swallows any
 * exception the request throws.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui.screen

import androidx.compose.foundation.relocation.BringIntoViewRequester

private suspend fun BringIntoViewDelay(
    requestCount: Int,
    requester: BringIntoViewRequester,
) {
    if (requestCount > 0) {
        try {
            requester.bringIntoView()
        } catch (ignored: Exception) {
            // Ignore
        }
    }
}
