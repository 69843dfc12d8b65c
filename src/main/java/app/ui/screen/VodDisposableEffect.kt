/*
 * Builds a DisposableEffect body that passes a category-selection handler to content and returns a
 * DisposableCallback over content; variant 0 works on movie categories and any other value on
 * series. The handler opens the PIN dialog for a category that is listed, protected and not yet
 * unlocked, storing its id and a deferred selection callback in the dialog states; otherwise it
 * selects the category at once. The private AuthRepository extensions at the end supply the
 * category lists and checks.
 */
package app.ui.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.auth.AuthRepository
import app.player.ui.DisposableCallback
import com.rallarex.player.ui.viewmodel.VodViewModel

private class VodDisposableEffect(
    private val content: ((String) -> Unit) -> Unit,
    private val viewModel: VodViewModel,
    private val categoryState: MutableState<String?>,
    private val dialogVisible: MutableState<Boolean>,
    private val callbackState: MutableState<(() -> Unit)?>,
    private val pinErrorState: MutableState<String?>,
    private val pinAttempts: MutableState<Int>,
    private val movieList: State<List<Map<String, Any?>>>,
    private val variant: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = when (variant) {
        0 -> {
            content(
                { categoryId ->
                    val cat = viewModel.authRepo.getMovieCategories()
                        .find { (it["category_id"]?.toString()) == categoryId }
                    // An id missing from the category list is selected directly even if
                    // restricted, since cat must be non-null to open the dialog.
                    if (cat != null &&
                        viewModel.authRepo.isCategoryProtected(categoryId) &&
                        !viewModel.authRepo.isCategoryUnlocked(categoryId)
                    ) {
                        categoryState.value = categoryId
                        dialogVisible.value = true
                        // The deferred callback selects the category, then clears the stored id
                        // and the callback state itself.
                        callbackState.value = {
                            viewModel.selectMovieCategory(categoryId)
                            categoryState.value = null
                            callbackState.value = null
                        }
                    } else {
                        // The direct path also clears categoryState, dropping any id left by an
                        // earlier dialog.
                        viewModel.selectMovieCategory(categoryId)
                        categoryState.value = null
                    }
                },
            )
            DisposableCallback(content, 8)
        }
        else -> {
            content(
                { categoryId ->
                    val cat = viewModel.authRepo.getSeriesCategories()
                        .find { (it["category_id"]?.toString()) == categoryId }
                    // Same checks against the series category list, ending in
                    // selectSeriesCategory.
                    if (cat != null &&
                        viewModel.authRepo.isCategoryProtected(categoryId) &&
                        !viewModel.authRepo.isCategoryUnlocked(categoryId)
                    ) {
                        categoryState.value = categoryId
                        dialogVisible.value = true
                        callbackState.value = {
                            viewModel.selectSeriesCategory(categoryId)
                            categoryState.value = null
                            callbackState.value = null
                        }
                    } else {
                        viewModel.selectSeriesCategory(categoryId)
                        categoryState.value = null
                    }
                },
            )
            DisposableCallback(content, 9)
        }
    }
}

/** The repository's category lists and parental checks under the names used above. */
private fun AuthRepository.getMovieCategories(): List<Map<String, Any?>> = vodCategories
private fun AuthRepository.getSeriesCategories(): List<Map<String, Any?>> = seriesCategories
/**
 * For restricted ids {"5"} and unlocked ids {}, a listed category 5 opens the dialog while 6 is
 * selected at once.
 */
private fun AuthRepository.isCategoryProtected(categoryId: String): Boolean = categoryId in getRestrictedCategories()
private fun AuthRepository.isCategoryUnlocked(categoryId: String): Boolean = categoryId in getUnlockedCategories()
