package app.ui.screen

import androidx.compose.runtime.MutableState
import com.rallarex.player.ui.viewmodel.VodViewModel

// Modes 0 and 1 open a favorite movie or series and switch the tab;
// mode 2 and above select a movie or series and store its id.
class VodItemClickHandler(
    val viewModel: VodViewModel,
    val playingItemId: MutableState<Any?>,
    val mode: Int
) : Function1<Map<String, Any?>, Unit> {
    override fun invoke(item: Map<String, Any?>): Unit {
        // Mode 0 is favorite movies, 1 favorite series, 2 movies by stream_id, and 3 and above
        // series by series_id.
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    // The id is stored as a String, or null when the key is absent or maps to
                    // null.
                    playingItemId.value = item["series_id"]?.toString()
                    viewModel.selectSeries(item)
                } else {
                    playingItemId.value = item["stream_id"]?.toString()
                    viewModel.selectMovie(item)
                }
            } else {
                viewModel.selectSeriesCategory("__favorites")
                viewModel.selectSeries(item)
                // Here playingItemId holds a ContentKind rather than an id.
                playingItemId.value = ContentKind.SERIES
            }
        } else {
            viewModel.selectMovieCategory("__favorites")
            viewModel.selectMovie(item)
            playingItemId.value = ContentKind.MOVIES
        }
    }
}
