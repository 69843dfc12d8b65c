/*
 * Handles a channel pick by selecting the channel in the live TV view model and switching the
 * shared content mode to LIVE.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import app.player.ui.ContentMode
import com.rallarex.player.phone.viewmodel.LiveTvViewModel

class ChannelSelectHandler(
    val viewModel: LiveTvViewModel,
    val liveState: MutableState<ContentMode>,
    val mode: Int
) : (Map<String, Any?>) -> Unit {

    override fun invoke(ch: Map<String, Any?>) {
        val vm = viewModel
        val ms = mode

        // Mode 0 sets the favorites category before selecting the channel. Any other mode only
        // selects the channel and does not change the category.
        when (ms) {
            0 -> {
                /* favorites */
                vm.selectCategory("favorites")
                vm.selectChannel(ch)
                liveState.value = ContentMode.LIVE
            }

            else -> {
                /* any category */
                vm.selectChannel(ch)
                liveState.value = ContentMode.LIVE
            }
        }
    }
}
