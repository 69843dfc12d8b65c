/*
 * Draws one season header inside a lazy list by following the Compose calling convention. When the
 * composer allows, it skips; otherwise it takes the item count and whether this key is the
 * selected one. It remembers a StateSetter2 click handler built from the key and selectedState,
 * then calls SeasonHeader. The replace group around the remembered handler must stay balanced so
 * the slot is found again on recomposition.
 */
package app.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester
import app.player.ui.StateSetter2

class SeriesItemContent (
    val key: String,
    val items: List<*>,
    val keys: List<*>,
    val requester: FocusRequester,
    val selectedState: MutableState<String?>,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        // Skips only when the flags masked with 0x11 equal 16 and the composer permits skipping;
        // any other value recomposes.
        if ((p3 and 0x11) == 16 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    975660727, p3, -1,
                    "com.rallarex.player.ui.screen.SeriesDetailSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SeriesScreen.kt:519)"
                )
            }
            val n = items.size
            // The key is non-null, so a null selection never marks the header as selected.
            val isSelected = selectedState.value == key
            // Click handler is remembered per season key
            p2.startReplaceGroup(1504877479)
            val keyChanged = p2.changed(key)
            var handlePlaylistItemClick = p2.rememberedValue()
            // Rebuilt when the key changes, so the handler is always built from the current key.
            if (keyChanged || handlePlaylistItemClick === Composer.Empty) {
                handlePlaylistItemClick = StateSetter2(
                    key, selectedState, 3
                )
                p2.updateRememberedValue(handlePlaylistItemClick)
            }
            p2.endReplaceGroup()
            // Only the header whose key is last in keys gets the requester; an empty keys list
            // gives it to none.
            val mod = if (key == keys.lastOrNull()) requester else null
            val header: @Composable () -> Unit = { SeasonHeader(key, n, isSelected, handlePlaylistItemClick as () -> Unit, mod) }
            (header as (Composer, Int) -> Unit).invoke(p2, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
