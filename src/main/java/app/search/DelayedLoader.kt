package app.search

import app.auth.AuthRepository
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Waits 150 ms, then produces the value computed on [Dispatchers.Default]. */
@Suppress("UNCHECKED_CAST")
internal suspend fun ProduceStateScope<Int>.loadDelayed(source: AuthRepository) {
    // Cancelling during this delay skips the stream load entirely.
    delay(150L)
    value = withContext(Dispatchers.Default, CountMatchingStreams(source, null) as suspend CoroutineScope.() -> Int)
}

/** The cast-index count producer of the global search. */
internal class DelayedLoader(private val source: AuthRepository) : suspend (ProduceStateScope<Int>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<Int>) = scope.loadDelayed(source)
}
