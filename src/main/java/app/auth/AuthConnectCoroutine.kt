/*
 * Adapts preloadWithTimeout to a suspend (CoroutineScope) -> Unit so that it can serve as a launch
 * block. The scope it receives is ignored, and the callback and flags pass straight through.
 */
package app.auth

import kotlinx.coroutines.CoroutineScope

/** Háttérben futó előtöltés — az [AuthRepository.preloadWithTimeout]-ot hívja. */
internal class AuthConnectCoroutine(
    private val authRepo: AuthRepository,
    private val block: ((Float, String) -> Unit)?,
    private val startLive: Boolean,
    private val startVod: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        authRepo.preloadWithTimeout(block, startLive, startVod)
    }
}
