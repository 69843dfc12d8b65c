/*
 * Handles a PIN entered in a parental lock dialog. When authRepo.checkPin accepts it, the category
 * is unlocked, the dialog hidden and the blocked action resumed; otherwise pinError gets
 * errorMessage and pinAttempts grows by one, e.g. from 2 to 3. Variant 0 resumes by playing the
 * selected movie and invoking the stored callback, 1 selects a movie category, and any other value
 * selects a series category.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import com.rallarex.player.ui.viewmodel.VodViewModel

// Variant 0 holds a movie map and a success callback; variants 1 and 2 hold a category id and a Boolean flag.
private class PinVerificationCallback(
    private val viewModel: VodViewModel,
    private val errorMessage: String,
    private val selectedItem: MutableState<*>,
    private val dialogVisible: MutableState<Boolean>,
    private val onSuccess: MutableState<*>,
    private val pinError: MutableState<String?>,
    private val pinAttempts: MutableState<Int>,
    private val variant: Int,
) : (String) -> Unit {
    override fun invoke(pin: String) {
        when (variant) {
            0 -> {
                // The unlock uses the map's category_id entry, so a movie map without one is
                // played without unlocking anything; a null selection still hides the dialog and
                // runs the callback.
                if (viewModel.authRepo.checkPin(pin)) {
                    (selectedItem.value as Map<String, Any?>?)?.get("category_id")?.toString()
                        ?.let(viewModel.authRepo::unlockCategory)
                    dialogVisible.value = false
                    (selectedItem.value as Map<String, Any?>?)?.let(viewModel::playMovie)
                    (onSuccess.value as (() -> Unit)?)?.invoke()
                } else {
                    pinError.value = errorMessage
                    pinAttempts.value++
                }
            }
            1 -> {
                if (viewModel.authRepo.checkPin(pin)) {
                    (selectedItem.value as String?)?.let { id ->
                        viewModel.authRepo.unlockCategory(id)
                        viewModel.selectMovieCategory(id)
                    }
                    // Unlike variant 0, success here signals through the Boolean state instead of
                    // invoking a callback.
                    dialogVisible.value = false
                    (onSuccess as MutableState<Boolean>).value = true
                } else {
                    pinError.value = errorMessage
                    pinAttempts.value++
                }
            }
            else -> {
                if (viewModel.authRepo.checkPin(pin)) {
                    (selectedItem.value as String?)?.let { id ->
                        viewModel.authRepo.unlockCategory(id)
                        viewModel.selectSeriesCategory(id)
                    }
                    dialogVisible.value = false
                    (onSuccess as MutableState<Boolean>).value = true
                } else {
                    pinError.value = errorMessage
                    pinAttempts.value++
                }
            }
        }
    }
}
