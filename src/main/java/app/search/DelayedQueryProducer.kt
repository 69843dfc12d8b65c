/*
 * Feeds a Compose produceState block with series search results. DelayedQueryProducer is the
 * producer lambda: it calls the extension, which debounces the query, runs SeriesSearchFilter on
 * the IO dispatcher and publishes the returned list as the state value. Queries shorter than two
 * characters clear the results at once, without a search.
 */
package app.search

import androidx.compose.runtime.ProduceStateScope
import app.auth.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun ProduceStateScope<List<Map<String, Any>>>.delayedQueryProducer(
    mode: Int, authRepo: AuthRepository, q: String, queryFilter: (Map<String, Any>, String) -> Boolean
) {
    // Empty and one-character queries publish an empty list and skip both the wait and the search.
    if (q.length < 2) {
        value = emptyList(); return
    }
    // If the coroutine is cancelled during this wait, as produceState does when its keys change,
    // no search runs for this query.
    delay(250L)
    value = withContext(Dispatchers.IO) {
        // The argument mode is bound to the limit parameter.
        executeSeriesSearch(mode, authRepo, q, queryFilter)
    }
}

/** The series search run by [SeriesSearchFilter]: at most [limit] series whose name holds [q]. */
@Suppress("UNCHECKED_CAST")
private suspend fun CoroutineScope.executeSeriesSearch(
    limit: Int, authRepo: AuthRepository, q: String, queryFilter: (Map<String, Any>, String) -> Boolean
): List<Map<String, Any>> =
    (SeriesSearchFilter(limit, authRepo, null, q, queryFilter) as suspend CoroutineScope.() -> List<Map<String, Any>>)(this)

/** The series-results producer of the global search. */
internal class DelayedQueryProducer(
    private val mode: Int, private val authRepo: AuthRepository, private val q: String,
    private val queryFilter: (Map<String, Any>, String) -> Boolean
) : suspend (ProduceStateScope<List<Map<String, Any>>>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<List<Map<String, Any>>>) =
        scope.delayedQueryProducer(mode, authRepo, q, queryFilter)
}
