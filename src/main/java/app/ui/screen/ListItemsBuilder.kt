/*
 * Adds one lazy-list item per program in the section's filteredPrograms. EpisodeItemContent
 * renders each one and receives the title, header callback, count, animatable, delay, section, and
 * the header and item content lambdas.
 */
package app.ui.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyListScope
import app.vod.EpgUiState
import app.player.ui.ChannelKeyMapper
import app.ui.lambdas.ItemKeyProvider
import app.ui.SwitchFunction

@Suppress("ClassName")
private class ListItemsBuilder(
    private val section: EpgUiState,
    private val title: String,
    private val onHeaderClick: () -> Unit,
    private val count: Int,
    private val animatable: Animatable<*, *>,
    private val delay: Long,
    private val headerContent: (Any?) -> Unit,
    private val itemContent: (Any?) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val delegate = scope
        // filteredPrograms is read once, so the count, keys, content types and item content all
        // index the same list.
        val dataSource = section.filteredPrograms
        delegate.items(
            count = dataSource.size,
            key = SwitchFunction(ChannelKeyMapper(8), dataSource, 18) as (Int) -> Any,
            contentType = ItemKeyProvider(dataSource, 18),
            itemContent = EpisodeItemContent(dataSource, title, onHeaderClick, count, animatable as Animatable<Float, AnimationVector1D>, delay, section, headerContent, itemContent) as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}
