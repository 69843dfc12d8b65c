package app.player.ui

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Advances the index to the next item after 7 seconds when there is more than one item. */
class CarouselAdvanceCoroutine(private val items: List<*>, private val index: MutableIntState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Returns at once for 0 or 1 items and advances just once per run. With 3 items, index 2
        // wraps to 0.
        if (items.size > 1) { delay(7000L); index.intValue = (index.intValue + 1) % items.size }
    }
}
