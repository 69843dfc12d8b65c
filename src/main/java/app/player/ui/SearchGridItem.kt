/*
 * Renders one search result map as a grid card, picking the card by kind. Every card passes that
 * same map to onItemClick when clicked. Kinds 0 to 2 use the shared content card with a fixed type
 * string, 3 uses a live card showing the matched current program, and any other value uses a media
 * card.
 */
package app.player.ui

import app.ui.support.ComposableFunction1

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.ui.screen.SearchComponents
import app.player.ui.SearchContentCard as searchContentCard

internal class SearchGridItem(
    private val kind: Int,
    private val item: Map<String, Any?>,
    private val onItemClick: (Map<String, Any?>) -> Unit
) : ComposableFunction1<LazyGridItemScope>() {
    @Composable
    override fun Content(p1: LazyGridItemScope) {
        when (kind) {
            0 -> searchContentCard(item, "live") { onItemClick(item) }
            1 -> searchContentCard(item, "movie") { onItemClick(item) }
            2 -> searchContentCard(item, "series") { onItemClick(item) }
            3 -> {
                // A missing name or icon becomes an empty string, while a missing now-program
                // title stays null.
                val streamIcon = item["stream_icon"]?.toString() ?: ""
                val nowTitle = item["_matchedNowProgram"]?.toString()
                SearchComponents.LiveResultCard(item["name"]?.toString() ?: "", streamIcon, nowTitle) { onItemClick(item) }
            }
            4 -> {
                // Falls back from stream_icon to cover, so kind 4 shows an image when either key
                // is present.
                val streamIcon = item["stream_icon"]?.toString() ?: item["cover"]?.toString() ?: ""
                val rating = item["rating"]?.toString()
                SearchComponents.MediaResultCard(item["name"]?.toString() ?: "", streamIcon, rating) { onItemClick(item) }
            }
            else -> {
                // Unlike kind 4, this uses only cover and ignores stream_icon.
                val cover = item["cover"]?.toString() ?: ""
                val rating = item["rating"]?.toString()
                SearchComponents.MediaResultCard(item["name"]?.toString() ?: "", cover, rating) { onItemClick(item) }
            }
        }
    }
}
