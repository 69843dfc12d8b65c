package app.player.ui

import androidx.compose.runtime.MutableState
import app.auth.AuthRepository

/** Opens the settings PIN dialog at a given step, with a clean error and empty inputs. */
object PinSettings {
    fun setPinPurpose(
        repo: AuthRepository,
        shownState: MutableState<Any?>,
        pinErrorState: MutableState<Any?>,
        currentPinInputState: MutableState<Any?>,
        pinInputState: MutableState<Any?>,
        pinModeState: MutableState<Any?>,
        step: PinStep,
    ) {
        pinErrorState.value = null
        currentPinInputState.value = ""
        pinInputState.value = ""
        // With no PIN stored yet, turning the lock on starts with a new PIN, as on TV.
        pinModeState.value = if (step == PinStep.VERIFY_CURRENT && repo.getParentalPin() == null) PinStep.ENTER_NEW else step
        shownState.value = true
    }
}
