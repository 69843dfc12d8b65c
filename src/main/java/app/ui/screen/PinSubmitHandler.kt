/*
 * Checks an entered PIN against the view model's auth repository and updates shared PIN state. On
 * a match it calls onSuccess first and then clears pinInput. On a mismatch it sets pinError to
 * resetValue and raises attemptCounter by one, so after three misses the counter reads 3, since it
 * is never reset here. Both kinds take the same path.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import com.rallarex.player.ui.viewmodel.HomeViewModel

class PinSubmitHandler(
    val model: HomeViewModel,
    val onSuccess: () -> Unit,
    val resetValue: String?,
    val pinInput: MutableState<String?>,
    val pinError: MutableState<String?>,
    val attemptCounter: MutableState<Int>,
    val kind: Int,
) : (String) -> Unit {
    override fun invoke(entered: String) {
        when (kind) {
            0 -> {
                if (model.authRepo.verifyPin(entered)) {
                    onSuccess()
                    pinInput.value = null
                } else {
                    pinError.value = resetValue
                    attemptCounter.value = attemptCounter.value + 1
                }
            }

            else -> {
                if (model.authRepo.verifyPin(entered)) {
                    onSuccess()
                    pinInput.value = null
                } else {
                    pinError.value = resetValue
                    attemptCounter.value = attemptCounter.value + 1
                }
            }
        }
    }
}
