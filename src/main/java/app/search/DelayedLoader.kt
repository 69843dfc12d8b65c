package app.search

import app.auth.AuthRepository
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Waits 150 ms, then produces the value computed on [Dispatchers.Default]. */
internal suspend fun ProduceStateScope<List<Map<String, Any>>>.loadDelayed(source: AuthRepository) {
    // Cancelling during this delay skips the stream load entirely.
    delay(150L)
    value = withContext(Dispatchers.Default) { source.getAllLiveStreams() }
}
