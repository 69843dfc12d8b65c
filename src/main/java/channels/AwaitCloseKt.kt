package channels

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the channel is closed or cancelled, then invokes [block].
 * [block] also runs when the wait ends with an exception.
 */
public suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
    // Fails unless called from the producer's own coroutine, whose Job is this scope.
    check(coroutineContext[Job] === this) {
        "awaitClose() can only be invoked from the producer context"
    }
    try {
        // Cancelling this coroutine also ends the wait, and the finally still runs block.
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose {
                cont.resume(Unit)
            }
        }
    } finally {
        block()
    }
}
