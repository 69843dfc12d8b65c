/*
 * Picks a default series category once categories exist and none is selected. It uses the category
 * with id "__all" if present; otherwise it passes the first category's id, which is null if that
 * entry has none, to selectSeriesCategory.
 */
package app.ui.screen

import androidx.compose.runtime.State
import app.vod.VodUiState
import com.rallarex.player.ui.viewmodel.VodViewModel

suspend fun SelectDefaultCategoryCoroutine(
    viewModel: VodViewModel,
    categoriesState: State<VodUiState>,
) {
    if (categoriesState.value.selectedSeriesCategoryId == null &&
        categoriesState.value.seriesCategories.isNotEmpty()
    ) {
        val allCategoryId =
            categoriesState.value.seriesCategories
                .firstOrNull { it["category_id"]?.toString() == "__all" }
                ?.get("category_id")
                ?.toString()
                ?: categoriesState.value.seriesCategories.first()
                    .get("category_id")
                    ?.toString()
        viewModel.selectSeriesCategory(allCategoryId)
    }
}
