/*
 * Waits for the given job, if any, to finish, clears the disconnecting flag, then runs the VOD
 * prefetch and ignores any Throwable it throws.
 */
package app.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job as CancellableJob

class WorkerStartJob(private val source: CancellableJob?, private val service: AuthRepository) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        source?.join()
        service.disconnecting = false
        try { service.prefetchAllVodCast() } catch (_: Throwable) {}
    }
}
