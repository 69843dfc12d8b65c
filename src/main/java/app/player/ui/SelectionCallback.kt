/*
 * Casts its one argument by kind. Kinds 0 and 1 take an item map, select the favorites category
 * and then that item, and store a ContentMode. Kind 2 and any other kind take a SortMode for
 * movies or series.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import app.epg.state.SortMode
import com.rallarex.player.phone.viewmodel.VodViewModel

/**
 * Väljer en favoritfilm/-serie och växlar innehållsläge (MOVIES/SERIES),
 * eller sätter sorteringsläget och stänger panelen.
 */
class SelectionCallback(
    private val viewModel: VodViewModel,
    private val categoryState: MutableState<Any>,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val movie = p1 as Map<String, Any?>
                viewModel.selectMovieCategory("__favorites")
                viewModel.selectMovie(movie)
                categoryState.value = ContentMode.MOVIES
            }

            1 -> {
                val series = p1 as Map<String, Any?>
                viewModel.selectSeriesCategory("__favorites")
                viewModel.selectSeries(series)
                categoryState.value = ContentMode.SERIES
            }

            2 -> {
                val mode = p1 as SortMode
                viewModel.setMovieSortMode(mode)
                // Depending on kind, categoryState ends up holding either a ContentMode or a
                // Boolean, so anything reading it must handle both types.
                categoryState.value = false
            }

            else -> {
                val mode = p1 as SortMode
                viewModel.setSeriesSortMode(mode)
                categoryState.value = false
            }
        }
        return Unit
    }
}
