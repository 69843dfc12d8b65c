/*
 * Checks an entered PIN against the view model's auth repository. On success it calls onSuccess
 * and clears the pin state; otherwise it sets the error text and bumps the attempt counter.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import com.rallarex.player.phone.viewmodel.HomeViewModel
import navigation.setIncrementedValue

class PinSubmitHandler(private val viewModel: HomeViewModel, private val onSuccess: () -> Unit, private val errorText: String, private val pinState: MutableState<String?>, private val errorState: MutableState<String?>, private val attemptCounter: MutableState<Int>, private val variant: Int) : (String) -> Unit {
    override fun invoke(p1: String) {
        when (variant) {
            // Both variants run the same steps, and onSuccess runs before pinState is nulled.
            0 -> { if (viewModel.authRepo.checkPin(p1)) { onSuccess.invoke(); pinState.value = null } else { errorState.value = errorText; setIncrementedValue(attemptCounter.value, 1, attemptCounter) } }
            else -> { if (viewModel.authRepo.checkPin(p1)) { onSuccess(); pinState.value = null } else { errorState.value = errorText; setIncrementedValue(attemptCounter.value, 1, attemptCounter) } }
        }
    }
}
