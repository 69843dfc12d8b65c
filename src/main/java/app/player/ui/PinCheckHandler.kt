/*
 * Checks an entered PIN with the auth repository. On a match it stores the PIN, clears the error,
 * resets the attempt count to 0, moves the step to reset-new-pin and returns true. On a mismatch
 * it changes no state and returns false. The variant picks which step enum is written.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import app.auth.AuthRepository
import app.ui.screen.PinEntryStep

class PinCheckHandler(
    private val variant: Int,
    private val pinVerifier: AuthRepository,
    private val newPin: MutableState<String?>,
    private val pinError: MutableState<Any?>,
    private val pinAttempts: MutableState<Int>,
    private val pinStep: MutableState<Any?>,
) : (String) -> Boolean {
    override fun invoke(entered: String): Boolean {
        when (variant) {
            0 -> {
                val valid = pinVerifier.checkPin(entered)
                return if (valid) {
                    // All four states are written only after checkPin succeeds.
                    newPin.value   = entered
                    pinError.value = null
                    pinAttempts.value = 0
                    pinStep.value  = PinStep.RESET_NEW_PIN
                    true
                } else {
                    false
                }
            }
            else -> {
                val valid = pinVerifier.checkPin(entered)
                if (valid) {
                    newPin.value      = entered
                    pinError.value    = null
                    pinAttempts.value = 0
                    pinStep.value     = PinEntryStep.RESET_NEW_PIN
                    return true
                }
                return false
            }
        }
    }
}
