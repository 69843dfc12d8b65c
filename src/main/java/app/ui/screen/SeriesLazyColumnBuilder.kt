/*
 * Fills a LazyListScope with one entry per element of items. SwitchFunction supplies each entry's
 * key and ItemKeyProvider its content type, and StreamItemContent renders the row with the shared
 * selection, lookup, focus state and callbacks. The argument must be a LazyListScope. The generic
 * list, map, set and callbacks are cast to typed forms without checks, so a wrong element type
 * only fails where the element is first used.
 */
package app.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import app.player.ui.ChannelKeyMapper
import app.ui.SwitchFunction
import app.ui.lambdas.ItemKeyProvider

class SeriesLazyColumnBuilder (
    val items: List<*>,
    val selectedKey: String?,
    val lookup: Map<*, *>,
    val expandedKeys: Set<*>,
    val initialFocus: FocusRequester,
    val autoFocus: Boolean,
    val focusTarget: FocusRequester,
    val onRefresh: () -> Unit,
    val onSeriesSelect: (Any?) -> Any?,
    val onSeasonClick: (Any?) -> Any?,
    val onEpisodeSelect: (Any?) -> Any?,
    val onFavoriteClick: (Any?) -> Any?,
) : (Any?) -> Any? {

    override operator fun invoke(it: Any?): Any? {
        val scope = it as LazyListScope
        val keyMapper = ChannelKeyMapper(9)
        // The keys produced for items must be unique, since a lazy list throws when the same key
        // appears twice.
        scope.items(
            items.size,
            SwitchFunction(keyMapper, items, 20) as (Int) -> Any,
            ItemKeyProvider(items, 20),
            { index ->
                StreamItemContent(
                    items as List<Map<String, Any?>>,
                    selectedKey,
                    lookup as Map<String, String>,
                    expandedKeys as Set<String>,
                    initialFocus,
                    autoFocus,
                    focusTarget,
                    onRefresh,
                    onSeriesSelect as (Map<String, Any?>) -> Unit,
                    onSeasonClick as (Map<String, Any?>) -> Unit,
                    onEpisodeSelect as (Map<String, Any?>) -> Unit,
                    onFavoriteClick as (Map<String, Any?>) -> Unit
                )(this, index)
            }
        )
        return Unit
    }
}
