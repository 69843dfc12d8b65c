package app.search

import app.auth.AuthRepository
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Debounces [query] (250 ms when it differs from `queryState`, else 150 ms), then filters the
 * live streams and stores the query in `queryState`. Queries shorter than two characters
 * produce an empty list.
 */
internal suspend fun ProduceStateScope<List<Map<String, Any>>>.debounceSearch(
    query: String, queryState: MutableState<String>, source: AuthRepository, typeFilter: Function2<Map<String, Any>, String, Boolean>,
    matchNowProgram: Boolean, limit: Int, nowPlayingMap: State<Map<String, String>>
) {
    // Empty or one-character queries clear results at once, with no delay.
    if (query.length < 2) {
        value = emptyList()
        return
    }
    // A changed query waits longer; repeating the stored query waits less.
    delay(if (query != queryState.value) 250L else 150L)
    value = withContext(Dispatchers.Default) { filterLiveStreams(source, typeFilter, query, matchNowProgram, limit, nowPlayingMap) }
    // Stored only after results arrive, so a cancelled run keeps the 250 ms wait.
    queryState.value = query
}

/** The live-results producer of the global search. */
internal class SearchDebounceProducer(
    private val query: String, private val queryState: MutableState<String>, private val source: AuthRepository,
    private val typeFilter: Function2<Map<String, Any>, String, Boolean>, private val matchNowProgram: Boolean,
    private val limit: Int, private val nowPlayingMap: State<Map<String, String>>
) : suspend (ProduceStateScope<List<Map<String, Any>>>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<List<Map<String, Any>>>) =
        scope.debounceSearch(query, queryState, source, typeFilter, matchNowProgram, limit, nowPlayingMap)
}
