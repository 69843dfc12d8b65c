/*
 * Acts as the PIN-entry callback for a state machine driven by pinStep: each entered PIN is
 * handled according to the current step, checked or stored through the repository, and the outcome
 * is written back into the shared Compose state holders. Failed checks set pinError and increment
 * failedAttempts, and steps not listed are ignored.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import app.auth.AuthRepository
import com.rallarex.player.phone.viewmodel.SettingsViewModel
import navigation.setIncrementedValue

/**
 * Handles PIN entry for various settings operations.
 */
class PinEntryHandler(
    private val repository: AuthRepository,
    private val correctPin: String,
    private val settingsViewModel: SettingsViewModel,
    private val pinSetLabel: String,
    private val pinChangedLabel: String,
    private val pinDisabledLabel: String,
    private val onSuccess: () -> Unit,
    private val pinStep: MutableState<PinStep>,
    private val pinError: MutableState<String?>,
    private val failedAttempts: MutableState<Number>,
    private val parentalEnabled: MutableState<Boolean>,
    private val resetPinMessage: MutableState<String>,
    private val showResetPinSuccess: MutableState<Boolean>,
    private val newPinFirst: MutableState<String?>,
    private val allowToggleOnInvalidPin: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(enteredPin: String) {
        when (pinStep.value) {
            // The current PIN must match before a new one can be entered; on a match the error
            // clears and the step advances to ENTER_NEW.
            PinStep.VERIFY_CURRENT -> {
                if (repository.checkPin(enteredPin)) {
                    pinError.value = null
                    pinStep.value = PinStep.ENTER_NEW
                } else {
                    // pinError receives correctPin as given, and because failedAttempts holds a
                    // Number, the increment goes through setIncrementedValue with the current
                    // value, 1 and the state to write.
                    pinError.value = correctPin
                    setIncrementedValue(failedAttempts.value, 1, failedAttempts)
                }
            }
            PinStep.ENTER_NEW -> {
                // On success, both parentalEnabled and the view model are set to true; on failure,
                // the shared reset runs with true as its last argument.
                if (repository.setParentalPin(enteredPin)) {
                    parentalEnabled.value = true
                    settingsViewModel.setParentalEnabled(true)
                    pinStep.value = PinStep.IDLE
                    resetPinMessage.value = pinSetLabel
                    showResetPinSuccess.value = true
                } else {
                    resetSettingsState(pinError, failedAttempts, newPinFirst, allowToggleOnInvalidPin, pinStep, true)
                }
            }
            PinStep.VERIFY_FOR_DISABLE -> {
                if (repository.checkPin(enteredPin)) {
                    repository.setParentalEnabled(false)
                    parentalEnabled.value = false
                    settingsViewModel.setParentalEnabled(false)
                    pinStep.value = PinStep.IDLE
                    resetPinMessage.value = pinDisabledLabel
                    showResetPinSuccess.value = true
                } else {
                    pinError.value = correctPin
                    setIncrementedValue(failedAttempts.value, 1, failedAttempts)
                }
            }
            PinStep.VERIFY_FOR_CATEGORIES -> {
                if (repository.checkPin(enteredPin)) {
                    pinError.value = null
                    pinStep.value = PinStep.IDLE
                    // onSuccess runs only after the step is already IDLE and the error is cleared.
                    onSuccess()
                } else {
                    pinError.value = correctPin
                    setIncrementedValue(failedAttempts.value, 1, failedAttempts)
                }
            }
            PinStep.RESET_NEW_PIN -> {
                // The first PIN is read and cleared before the reset call, so no later attempt
                // reuses it, and a null first PIN goes straight to the failure branch.
                val prev = newPinFirst.value
                newPinFirst.value = null
                if (prev != null && repository.resetParentalPin(prev, enteredPin)) {
                    parentalEnabled.value = true
                    settingsViewModel.setParentalEnabled(true)
                    pinStep.value = PinStep.IDLE
                    pinError.value = null
                    resetPinMessage.value = pinChangedLabel
                    showResetPinSuccess.value = true
                } else {
                    // Here the reset gets the current value of allowToggleOnInvalidPin rather than
                    // a fixed true.
                    resetSettingsState(pinError, failedAttempts, newPinFirst, allowToggleOnInvalidPin, pinStep, allowToggleOnInvalidPin.value)
                }
            }
            else -> {}
        }
    }
}
