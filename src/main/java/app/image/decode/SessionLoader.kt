/*
 * Caps concurrent fetches with a semaphore: each load waits for a permit, then runs the blocking
 * fetch so that cancelling the coroutine interrupts it.
 */
package app.image.decode

import coil.request.Options as ImageRequestContext
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore

/**
 * Produces a [DrawableResult] in an interruptible block while holding a permit of [resource].
 */
class SessionLoader(
    val client: SnapshotBase,
    val config: ImageRequestContext,
    private val resource: Semaphore,
    val handler: OrientationPolicy,
) : SessionSource {

    override suspend fun load(): DrawableResult {
        resource.acquire()
        try {
            return runInterruptible {
                ConnectionFetcher(client, config, handler).fetch()
            }
        } finally {
            // Releasing in finally returns the permit even when the fetch fails or is cancelled.
            resource.release()
        }
    }
}
