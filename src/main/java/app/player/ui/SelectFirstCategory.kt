/*
 * Picks a default series category when none is selected, preferring the entry whose category_id is
 * __all and otherwise the first category; it does nothing while the list is empty or a selection
 * exists.
 */
package app.player.ui

import androidx.compose.runtime.State
import app.epg.state.VodUiState
import com.rallarex.player.phone.viewmodel.VodViewModel

internal class SelectFirstCategory(
    private val viewModel: VodViewModel,
    private val uiState: State<VodUiState>,
) {
    suspend fun selectFirstCategory() {
        if (uiState.value.selectedSeriesCategoryId == null && uiState.value.seriesCategories.isNotEmpty()) {
            val categories = uiState.value.seriesCategories
            val target = categories
                .firstOrNull { it["category_id"]?.toString() == "__all" }
                ?: categories.first()
            viewModel.selectSeriesCategory(target["category_id"]?.toString())
        }
    }
}
