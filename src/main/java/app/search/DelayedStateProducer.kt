package app.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import app.auth.AuthRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun ProduceStateScope<List<Video>>.delayedStateProducer(
    q: String, lastConsumed: MutableState<String>, authRepo: AuthRepository,
    mode: Int, debugMode: Boolean, debugLog: String, limit: Int, queryFilter: (Video, Int) -> Boolean
) {
    // Queries shorter than two characters clear the results without waiting or searching.
    if (q.length < 2) {
        value = emptyList(); return
    }
    // A repeated query waits less before searching again
    delay(if (q == lastConsumed.value) 150L else 250L)
    value = withContext(Dispatchers.IO) {
        executeGlobalSearch(authRepo, mode, debugMode, debugLog, limit, q, queryFilter)
    }
    // Recorded only after results arrive, so a query cancelled mid-wait or mid-search keeps the
    // longer 250 ms delay.
    lastConsumed.value = q
}
