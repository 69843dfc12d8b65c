/*
 * Fills a lazy grid from a flat favorites list. Each ResultHeader becomes a full-row header, and
 * each ContentItem becomes a cell drawn by FavoriteItemContent with the play, series and
 * navigation callbacks. Keys come from header titles or stream and series ids, so the grid can
 * keep each item's identity when the list changes.
 */
package app.player.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import app.auth.AuthRepository

class FavGridContent(
    private val groupListViewer: List<ResultItem>,
    private val gridColumns: Int,
    private val contentRepo: AuthRepository,
    private val onLivePlay: (Map<String, Any?>) -> Unit,
    private val onSeriesClick: (Map<String, Any?>) -> Unit,
    private val onVodPlay: (Map<String, Any?>) -> Unit,
    private val onFavSquareSelected: (String, () -> Unit) -> Unit,
    private val selectedFavSquare: State<Int>
) : (LazyGridScope) -> Unit {

    override fun invoke(scope: LazyGridScope) {
        groupListViewer.forEachIndexed { flatIdx, item ->
            when (item) {
                is ResultHeader -> scope.item(
                    key = "header_${item.title}",
                    span = GridSpanProvider(gridColumns)
                ) {
                    // True is passed only for the entry at position 0 of the whole list, so only a
                    // header placed first gets it.
                    FavSectionHeader(item.title, item.icon, item.count, flatIdx == 0)
                }
                is ContentItem -> {
                    // For example, a movie with stream_id 42 gets the key "movie_42". Keys must be
                    // unique within the grid, and unknown types fall back to their position, so
                    // their keys shift whenever earlier entries are added or removed.
                    val key = when (item.type) {
                        "live" -> "live_${item.data["stream_id"]}"
                        "movie" -> "movie_${item.data["stream_id"]}"
                        "series" -> "series_${item.data["series_id"]}"
                        else -> "item_$flatIdx"
                    }
                    scope.item(key = key) {
                        FavoriteItemContent(
                            entry = item,
                            catalog = contentRepo,
                            onLive = onLivePlay,
                            onSeries = onSeriesClick,
                            onVod = onVodPlay,
                            onNavigate = onFavSquareSelected,
                            visibility = selectedFavSquare
                        ).invoke(this)
                    }
                }
            }
        }
    }
}
