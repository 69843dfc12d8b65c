/*
 * Waits for the given job, if any, to end, then calls refreshEpgIndex(false) and ignores any
 * Throwable it throws.
 */
package app.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job as CancellableJob

class WorkerStopJob(private val source: CancellableJob?, private val service: AuthRepository) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        source?.join()
        try { service.refreshEpgIndex(false) } catch (_: Throwable) {}
    }
}
