/*
 * Sends a VOD item map to one view-model call chosen by variant: 0 returns the episode position, 1
 * selects a movie, and any other value selects a series.
 */
package app.player.ui

import com.rallarex.player.phone.viewmodel.VodViewModel

class VodItemActions(
    private val variant: Int,
    private val viewModel: VodViewModel
) : Function1<Map<String, Any?>, Any?> {
    override fun invoke(item: Map<String, Any?>): Any? {
        return when (variant) {
            0 -> viewModel.getEpisodePosition(item)
            1 -> viewModel.selectMovie(item)
            else -> viewModel.selectSeries(item)
        }
    }
}
