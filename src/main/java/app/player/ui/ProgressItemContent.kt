/*
 * Draws one progress-list row by index: it takes the row's map, reads pos and dur from the map
 * that progressExtractor returns, and renders episodeItem for kind 0 or the screen's EpisodeItem
 * otherwise, with a remembered TrackSelectionUpdater as the click handler.
 */
package app.player.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ui.screen.EpisodeItem as SeriesEpisodeItem

/** Content of one lazy-list row, by index. */
typealias LazyItemContent = @Composable (LazyItemScope, Int) -> Unit

internal class ProgressItemContent(
    private val items: List<Map<String, Any?>>,
    private val progressExtractor: (Map<String, Any?>) -> Map<String, Any?>?,
    private val onClick: (Map<String, Any?>) -> Unit,
    private val pressedState: MutableState<Boolean>,
    private val hoverState: MutableState<Boolean>,
    private val kind: Int,
) : LazyItemContent {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val prog = progressExtractor(item)
        // A missing progress map or key gives 0, while a value that is not a Long throws
        // ClassCastException; for example {pos=30000L} yields pos 30000 and dur 0.
        val pos = prog?.get("pos") as Long? ?: 0L
        val dur = prog?.get("dur") as Long? ?: 0L
        val handler = remember(pos, dur, item, onClick) {
            TrackSelectionUpdater(pos, dur, item, onClick, pressedState, hoverState, kind)
        }
        when (kind) {
            0 -> episodeItem(item, pos, dur) { handler() }
            else -> SeriesEpisodeItem(item, pos, dur) { handler() }
        }
    }
}
