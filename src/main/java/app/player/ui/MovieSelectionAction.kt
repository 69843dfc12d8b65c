/*
 * Handles a chosen item map. Kind 0 selects it as a movie and sets the mode to MOVIES, and any
 * other kind selects it as a series with SERIES. Both then pass false to the helper for the sheet
 * visibility state.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import com.rallarex.player.phone.viewmodel.VodViewModel
import app.ui.screen.HomeScreenComponents as PanelHelper

class MovieSelectionAction(
    private val viewModel: VodViewModel,
    private val categoryState: MutableState<Any>,
    private val sheetVisible: MutableState<Boolean>,
    private val kind: Int,
) : (Map<String, Any?>) -> Any? {

    override fun invoke(item: Map<String, Any?>): Any? {
        when (kind) {
            0 -> {
                viewModel.selectMovie(item)
                categoryState.value = ContentMode.MOVIES
                PanelHelper.setBooleanState(sheetVisible, false)
            }

            else -> {
                viewModel.selectSeries(item)
                categoryState.value = ContentMode.SERIES
                PanelHelper.setBooleanState(sheetVisible, false)
            }
        }
        return Unit
    }
}
