package app.player.ui

import androidx.compose.runtime.State
import app.epg.state.VodUiState
import com.rallarex.player.phone.viewmodel.VodViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Selects the "__all" movie category, or else the first one, when no movie
 * category is selected yet and categories are available.
 */
class InitialCategorySelector(
    val viewModel: VodViewModel,
    val uiState: State<VodUiState>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val cats = uiState.value.movieCategories
        // This runs only while nothing is selected, so an existing choice is never overwritten. An
        // empty category list leaves the selection null.
        if (uiState.value.selectedMovieCategoryId == null && cats.isNotEmpty()) {
            val all = cats.find {
                it["category_id"]?.toString() == "__all"
            }
            viewModel.selectMovieCategory(
                (all ?: cats.first())["category_id"]?.toString()
            )
        }
    }
}
