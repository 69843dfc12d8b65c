/*
 * Fills a lazy grid with search results, acting as the LazyGridScope content lambda. invoke picks
 * one of two passes by mode: mode 0 casts each entry to GridEntry, matches this package's header
 * and section types and keys items with their position; any other mode treats the list as
 * HomeSection values and keys by title or id alone. Headers and live, movie and series sections
 * each become one item, and sections hand their data map and matching click callback to
 * SearchGridItem with their own variant number; any other entry throws UnknownSortException.
 */
package app.player.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import kotlin.NoWhenBranchMatchedException as UnknownSortException
import app.ui.NoOpCallback
import app.player.ui.ContentListItem as GridEntry
import app.ui.screen.HomeSection
import app.ui2.FocusAndTransitionLambda

/**
 * mode selects the pass, and entries must hold the types that pass expects or building the grid
 * throws.
 */
class GridItemsBuilder(
    private val entries: List<Any?>,
    private val onLiveClick: (Map<String, Any?>) -> Unit,
    private val onMovieClick: (Map<String, Any?>) -> Unit,
    private val onSeriesClick: (Map<String, Any?>) -> Unit,
    private val mode: Int
) : Function1<LazyGridScope, Unit> {

    // Keys carry the position so repeated ids stay unique
    private fun yield_mode_0(grid: LazyGridScope) {
        var idx = 0
        for (entry in entries) {
            // Post-increment numbers entries from 0, so two live entries with stream_id 7 at
            // indices 3 and 4 get keys live_7_3 and live_7_4.
            val position = idx++
            when (val value = entry as GridEntry) {
                is HeaderItem -> grid.item(
                    key = "hdr_${value.title}_$position",
                    span = NoOpCallback(22) as LazyGridItemSpanScope.() -> GridItemSpan,
                    content = { with(GridItemContent(value, position, 1)) { invoke() } }
                )
                is LiveSection -> grid.item(
                    key = "live_${value.data.get("stream_id")}_$position",
                    content = { SearchGridItem(0, value.data, onLiveClick).Content(this) }
                )
                is MovieSection -> grid.item(
                    key = "movie_${value.data.get("stream_id")}_$position",
                    content = { SearchGridItem(1, value.data, onMovieClick).Content(this) }
                )
                is SeriesSection -> grid.item(
                    key = "series_${value.data.get("series_id")}_$position",
                    content = { SearchGridItem(2, value.data, onSeriesClick).Content(this) }
                )
                else -> throw UnknownSortException()
            }
        }
    }

    private fun yield_mode_1(grid: LazyGridScope) {
        @Suppress("UNCHECKED_CAST")
        val sections = entries as List<HomeSection>
        for (section in sections) {
            when (section) {
                is app.ui.screen.HeaderItem -> grid.item(
                    key = "header_${section.title}",
                    span = { GridItemSpan(maxLineSpan) },
                    content = { SearchSectionHeader(section.title, section.icon, section.count, false) }
                )
                is app.ui.screen.LiveSection -> grid.item(
                    key = "live_${section.data.get("stream_id")}",
                    content = { SearchGridItem(3, section.data, onLiveClick).Content(this) }
                )
                is app.ui.screen.MovieSection -> grid.item(
                    key = "movie_${section.data.get("stream_id")}",
                    content = { SearchGridItem(4, section.data, onMovieClick).Content(this) }
                )
                is app.ui.screen.SeriesSection -> grid.item(
                    key = "series_${section.data.get("series_id")}",
                    content = { SearchGridItem(5, section.data, onSeriesClick).Content(this) }
                )
                else -> throw UnknownSortException()
            }
        }
    }

    override fun invoke(grid: LazyGridScope) {
        when (mode) {
            // Only mode 0 adds positions to keys; in the other pass, keys must already be unique
            // across the list.
            0 -> yield_mode_0(grid)
            else -> yield_mode_1(grid)
        }
    }
}
