/*
 * Picks a callback by kind. Kind 1 returns getEpisodePosition for a map argument; 0 and every
 * other value add the argument to onlineSubtitles as an OnlineSubtitle and return Unit.
 */
package app.ui.screen

import com.rallarex.player.ui.viewmodel.VodViewModel
import app.auth.OnlineSubtitle

@Suppress("ClassName")
private class VodCallbacks(
    private val viewModel: VodViewModel,
    private val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> Unit.also { viewModel.onlineSubtitles.add(p1 as OnlineSubtitle) }
            1 -> viewModel.getEpisodePosition(p1 as Map<String, Long>)
            else -> Unit.also { viewModel.onlineSubtitles.add(p1 as OnlineSubtitle) }
        }
}
