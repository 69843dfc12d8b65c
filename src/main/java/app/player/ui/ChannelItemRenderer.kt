/*
 * Renders the channel at a list index as an EpgProgramItem, passing an animation fraction and a
 * click handler that calls onTileTapped and then onChangeCategoryRequested with the same channel.
 */
package app.player.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.epg.state.EpgUiState
import com.rallarex.player.phone.ui.screen.EpgProgramItem

class ChannelItemRenderer(
    private val channels: List<Map<*, *>>,
    private val focusedIndex: Int,
    private val focusAnimValue: Animatable<Float, AnimationVector1D>,
    private val currentTimeMs: Long,
    private val activeTileState: EpgUiState,
    private val onTileTapped: (Map<*, *>) -> Unit,
    private val onChangeCategoryRequested: (Map<*, *>) -> Unit
) {
    @Composable
    operator fun invoke(index: Int) {
        val channel = channels[index]
        // The fraction is non-null only for the focused row while its animation runs; for example,
        // index 3 with focusedIndex 3 and a finished animation gives null.
        val fraction = if (index == focusedIndex && focusAnimValue.isRunning) focusAnimValue.value else null
        // The handler is rebuilt only when one of these keys changes.
        val onClick = remember(channel, currentTimeMs, activeTileState, onTileTapped, onChangeCategoryRequested) {
            { onTileTapped(channel); onChangeCategoryRequested(channel) }
        }
        @Suppress("UNCHECKED_CAST")
        EpgProgramItem(channel as Map<String, Any?>, currentTimeMs, fraction, onClick)
    }
}
