/*
 * Runs the preload in a new job on Dispatchers.Default under the given scope, and suspends the
 * caller until that job ends.
 */
package app.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Elindítja az [AuthConnectCoroutine]-t, eltárolja a jobot az [AuthRepository]-ban, majd megvárja. */
internal class LaunchConnectCoroutine(
    private val scope: CoroutineScope,
    private val authRepo: AuthRepository,
    private val block: ((Float, String) -> Unit)?,
    private val startLive: Boolean,
    private val startVod: Boolean,
) {
    suspend operator fun invoke() {
        val job = scope.launch(Dispatchers.Default, block = AuthConnectCoroutine(authRepo, block, startLive, startVod))
        // The job is stored before join, so it can be reached through preloadJob while the caller
        // is suspended.
        authRepo.preloadJob = job
        job.join()
    }
}
