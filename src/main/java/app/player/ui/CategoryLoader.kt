package app.player.ui

import androidx.compose.runtime.MutableState
import app.auth.AuthRepository
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

/**
 * Coroutine body that loads the list for a category and publishes it
 * unless a newer request has started in the meantime.
 */
class CategoryLoader(
    val repository: AuthRepository,
    val categoryId: String,
    val requestId: Int,
    val latestRequest: AtomicInteger,
    val categoriesState: MutableState<List<Map<String, Any?>>>,
    val loadingState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any other failure, or a missing cache entry, leaves this empty, so an empty list is
        // published.
        var channels = emptyList<Map<String, Any?>>()
        try {
            repository.fetchEpg(categoryId, force = true)
            repository.epgCache[categoryId]?.let { channels = it }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops. If the generic catch below
            // swallowed it, a cancelled load would still publish state.
            throw e
        } catch (e: Exception) {}

        // Skip state updates if a newer request superseded this one
        if (requestId != latestRequest.get()) return

        categoriesState.value = channels
        loadingState.value = false
    }
}
