package app.player.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.auth.AuthRepository
import navigation.incrementIntState

/** Checks an entered PIN: unlocks and opens the pending live item, or reports a wrong PIN. */
internal class PinUnlockHandler(
    private val authRepo: AuthRepository,
    private val errorMessage: String,
    private val liveMap: MutableState<Map<String, Any?>?>,
    private val pinVisible: MutableState<Boolean>,
    private val pendingMap: MutableState<Map<String, Any?>?>,
    private val onUnlock: (Map<String, Any?>) -> Unit,
    private val errorState: MutableState<String?>,
    private val attemptCounter: MutableIntState,
    // Every kind handles the PIN the same way.
    val kind: Int
) : Function1<String, Unit> {

    /**
     * On a wrong PIN nothing below runs, so the pending item stays queued and the prompt stays
     * open.
     */
    override fun invoke(pin: String) {
        if (authRepo.checkPin(pin)) {
            // The category comes from liveMap, not pendingMap. With liveMap null nothing is
            // unlocked, but the prompt still closes and the pending item still opens.
            val catId = liveMap.value?.let { authRepo.resolveCategoryId("live", it) }
            if (catId != null) authRepo.unlockCategory(catId)
            pinVisible.value = false
            // The pending item is handed to onUnlock before it is cleared.
            pendingMap.value?.let { onUnlock(it) }
            pendingMap.value = null
        } else {
            errorState.value = errorMessage
            // This changes on every wrong PIN, even when errorState already holds the same
            // message.
            attemptCounter.incrementIntState(1)
        }
    }
}
