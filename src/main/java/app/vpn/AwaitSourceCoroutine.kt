/*
 * Wraps a deferred value so that invoking this object suspends until that value is completed, then
 * returns it.
 */
package app.vpn

import kotlinx.coroutines.CompletableDeferred

internal class AwaitSourceCoroutine(
    private val source: CompletableDeferred<Any?>
) {

    suspend fun invoke() = source.await()
}
