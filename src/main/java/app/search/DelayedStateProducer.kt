/*
 * Feeds a Compose produceState block with movie search results. DelayedStateProducer captures the
 * arguments and invokes the extension. The extension skips queries under two characters, waits,
 * runs GlobalSearchMerge on the IO dispatcher and publishes the list. lastConsumed is shared
 * state, written only after a search finishes, and it shortens the wait for the query it last
 * served.
 */
package app.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import app.auth.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun ProduceStateScope<List<Map<String, Any>>>.delayedStateProducer(
    q: String, lastConsumed: MutableState<String>, authRepo: AuthRepository,
    mode: Int, debugMode: Boolean, debugLog: String, limit: Int, queryFilter: (Map<String, Any>, String) -> Boolean
) {
    if (q.length < 2) {
        value = emptyList(); return
    }
    // A repeated query waits less before searching again
    delay(if (q == lastConsumed.value) 150L else 250L)
    value = withContext(Dispatchers.IO) {
        // Arguments bind by position: mode goes to limit, debugMode to matchAll, debugLog to query
        // and limit to cursor.
        executeGlobalSearch(authRepo, mode, debugMode, debugLog, limit, q, queryFilter)
    }
    // Updated only after the search returns, so a cancelled or failing search leaves the previous
    // query in place.
    lastConsumed.value = q
}

/** The movie search run by [GlobalSearchMerge]: title hits, then cast hits when [matchAll] is set. */
@Suppress("UNCHECKED_CAST")
private suspend fun CoroutineScope.executeGlobalSearch(
    authRepo: AuthRepository, limit: Int, matchAll: Boolean, query: String, cursor: Int, q: String,
    queryFilter: (Map<String, Any>, String) -> Boolean
): List<Map<String, Any>> =
    (GlobalSearchMerge(authRepo, limit, matchAll, query, cursor, q, queryFilter, null)
        as suspend CoroutineScope.() -> List<Map<String, Any>>)(this)

/** The movie-results producer of the global search. */
internal class DelayedStateProducer(
    private val q: String, private val lastConsumed: MutableState<String>, private val authRepo: AuthRepository,
    private val mode: Int, private val debugMode: Boolean, private val debugLog: String, private val limit: Int,
    private val queryFilter: (Map<String, Any>, String) -> Boolean
) : suspend (ProduceStateScope<List<Map<String, Any>>>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<List<Map<String, Any>>>) =
        scope.delayedStateProducer(q, lastConsumed, authRepo, mode, debugMode, debugLog, limit, queryFilter)
}
