/*
 * Chooses a default movie category only when none is selected and the list is non-empty. The
 * "__all" entry is preferred, otherwise the first category, so first() cannot throw.
 */
package app.ui.screen

import androidx.compose.runtime.State
import com.rallarex.player.ui.viewmodel.VodViewModel
import app.vod.VodUiState

internal fun SelectAllCategoryJob(
    viewModel: VodViewModel,
    uiState: State<VodUiState>
) {
    val noSelection = uiState.value.selectedMovieCategoryId == null
    val hasCategories = uiState.value.movieCategories.isNotEmpty()
    if (noSelection && hasCategories) {
        val category = uiState.value.movieCategories.firstOrNull {
            it["category_id"]?.toString() == "__all"
        } ?: uiState.value.movieCategories.first()
        viewModel.selectMovieCategory(category["category_id"]?.toString())
    }
}
