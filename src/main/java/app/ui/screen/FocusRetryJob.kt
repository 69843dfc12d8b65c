/*
 * Focuses either the item requester or the fallback requester and polls shared focusConfirmed
 * state, which other code must set to true.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Requests focus up to 10 times, stopping once focus is confirmed
internal suspend fun FocusRetryJob(
    useFallback: Boolean,
    items: List<Any>,
    itemFocusRequester: FocusRequester,
    fallbackFocusRequester: FocusRequester,
    focusConfirmed: MutableState<Boolean>
) {
    delay(100L)
    var i = 0
    while (i < 10) {
        // The item requester is used only when useFallback is false and items is non-empty. Worst
        // case, all ten attempts take about 100 + 10×150 = 1600ms.
        val fr = if (!useFallback && items.isNotEmpty()) itemFocusRequester else fallbackFocusRequester
        val requested = try {
            fr.requestFocus()
            true
        } catch (ex: Exception) {
            // Ignore focus exceptions
            false
        }
        if (requested) {
            delay(50L)
            if (focusConfirmed.value) return
        }
        delay(100L)
        i++
    }
}
