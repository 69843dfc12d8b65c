/*
 * Handles a PIN entered for a restricted category. A PIN accepted by viewModel.authRepo unlocks
 * and selects the category held in pendingCategory, as a movie category for variant 0 or a series
 * category otherwise, then closes the dialog. A rejected PIN leaves the dialog open, stores the
 * constructor's categoryId in failedPinCategory and increments pinAttempts.
 */
package app.player.ui

import androidx.compose.runtime.MutableState

import com.rallarex.player.phone.viewmodel.VodViewModel

class PinGatedCategorySelector(
    private val variant: Int,
    private val viewModel: VodViewModel,
    private val categoryId: String,
    private val pendingCategory: MutableState<String?>,
    private val showPinDialog: MutableState<Boolean>,
    private val failedPinCategory: MutableState<String?>,
    private val pinAttempts: MutableState<Int>
) : Function1<String, Unit> {
    override fun invoke(pin: String) {
        when (variant) {
            0 -> {
                if (viewModel.authRepo.checkPin(pin)) {
                    // If pendingCategory is null, a correct PIN still closes the dialog without
                    // unlocking or selecting anything.
                    pendingCategory.value?.let { categoryId ->
                        viewModel.authRepo.unlockCategory(categoryId)
                        viewModel.selectMovieCategory(categoryId)
                    }
                    showPinDialog.value = false
                } else {
                    failedPinCategory.value = categoryId
                    // The counter only grows here, with no upper bound.
                    pinAttempts.value = pinAttempts.value + 1
                }
            }
            else -> {
                if (viewModel.authRepo.checkPin(pin)) {
                    pendingCategory.value?.let { categoryId ->
                        viewModel.authRepo.unlockCategory(categoryId)
                        viewModel.selectSeriesCategory(categoryId)
                    }
                    showPinDialog.value = false
                } else {
                    failedPinCategory.value = categoryId
                    pinAttempts.value = pinAttempts.value + 1
                }
            }
        }
    }
}
