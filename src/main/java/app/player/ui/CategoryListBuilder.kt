/*
 * Fills a lazy list with one entry per program in the section's filtered list. Every entry gets
 * the same focus index, fade animation, anchor time and click and long-click callbacks.
 */
package app.player.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.epg.state.EpgUiState
import app.ui.lambdas.ItemKeyProvider

class CategoryListBuilder(
    val section: EpgUiState,
    val focusedIndex: Int,
    val fadeAnim: Animatable<Float, AnimationVector1D>,
    val anchorStart: Long,
    val onItemClick: (Any?) -> Unit,
    val onItemLongClick: (Any?) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(listScope: LazyListScope) {
        // The item count and the key lookup both read filteredPrograms, so each key stays tied to
        // its item by index. Each slot builds a ChannelItemRenderer with the whole list and calls
        // it with its own index.
        listScope.items(section.filteredPrograms.size, key = { ItemKeyProvider(2)(section.filteredPrograms[it]) }) { index ->
            ChannelItemRenderer(
                channels = section.filteredPrograms,
                focusedIndex = focusedIndex,
                focusAnimValue = fadeAnim,
                currentTimeMs = anchorStart,
                activeTileState = section,
                onTileTapped = onItemClick,
                onChangeCategoryRequested = onItemLongClick
            )(index)
        }
    }

}
