package app.search

import androidx.compose.runtime.ProduceStateScope
import app.auth.AuthRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun ProduceStateScope<List<Series>>.delayedQueryProducer(
    mode: Int, authRepo: AuthRepository, q: String, queryFilter: (Series, Int) -> Boolean
) {
    // Fewer than two characters empties the list and runs no search.
    if (q.length < 2) {
        value = emptyList(); return
    }
    // If this coroutine is cancelled during the wait, no search runs.
    delay(250L)
    value = withContext(Dispatchers.IO) {
        executeSeriesSearch(mode, authRepo, q, queryFilter)
    }
}
