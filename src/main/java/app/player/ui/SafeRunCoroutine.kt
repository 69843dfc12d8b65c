package app.player.ui

import app.auth.AuthRepository
import java.util.concurrent.CancellationException

internal suspend inline fun AuthRepository.safeRunCoroutine(onResult: (Int) -> Unit) {
    try {
        checkAccountStatus()
    } catch (ce: CancellationException) {
        onResult(0)
        throw ce
    } catch (e: Exception) {
        // Other failures fall through and report the same result as success
    }
    onResult(3)
}
