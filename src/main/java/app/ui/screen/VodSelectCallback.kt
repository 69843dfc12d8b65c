package app.ui.screen

import androidx.compose.runtime.MutableState
import com.rallarex.player.ui.viewmodel.VodViewModel

// Selects a movie (mode 0) or a series (any other mode), switches the tab and collapses the expanded state.
class VodSelectCallback(
    val viewModel: VodViewModel,
    val tabState: MutableState<ContentKind?>,
    val expandedState: MutableState<Boolean>,
    val mode: Int
) : Function1<Map<String, Any?>, Unit> {
    override fun invoke(item: Map<String, Any?>): Unit {
        // Any non-zero mode takes the series branch, so unknown modes behave as series.
        if (mode != 0) {
            viewModel.selectSeries(item)
            tabState.value = ContentKind.SERIES
            // Both branches collapse the expanded state only after the selection and tab change.
            HomeScreenComponents.setBooleanState(expandedState, false)
        } else {
            viewModel.selectMovie(item)
            tabState.value = ContentKind.MOVIES
            HomeScreenComponents.setBooleanState(expandedState, false)
        }
    }
}
