/*
 * Maps a channel click to a live TV selection and switches the screen to LIVE.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import com.rallarex.player.ui.viewmodel.LiveTvViewModel

class ChannelClickHandler(
    private val kind: Int,
    private val liveTvViewModel: LiveTvViewModel,
    private val screenState: MutableState<ContentKind>
) : (Map<String, Any?>) -> Unit {

    override fun invoke(channel: Map<String, Any?>) {
        when (kind) {
            0 -> {
                liveTvViewModel.selectChannel(channel)
                screenState.value = ContentKind.LIVE
            }
            else -> {
                // Kinds other than 0 select the "favorites" category before the channel.
                liveTvViewModel.selectCategory("favorites")
                liveTvViewModel.selectChannel(channel)
                screenState.value = ContentKind.LIVE
            }
        }
    }
}
