/*
 * Fetches the EPG for one category, reads the cached result and publishes it only if this request
 * is still the newest, so late answers to superseded requests are dropped.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import app.auth.AuthRepository
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

class CategoryLoader(
    private val repository: AuthRepository,
    private val categoryName: String,
    private val myRequestId: Int,
    private val latestRequestId: AtomicInteger,
    private val vodEpgItemsState: MutableState<List<Map<String, Any?>>>,
    private val isLoadingState: MutableState<Boolean>
) {

    suspend fun load() {
        val itemsList = try {
            repository.fetchEpg(categoryName, force = false)
            // The result is read from epgCache after the fetch; a missing entry or any
            // non-cancellation failure yields an empty list.
            repository.epgCache[categoryName] ?: emptyList()
        } catch (e: CancellationException) {
            throw e // Rethrow cancellation so coroutine cancellation works properly
        } catch (e: Exception) {
            emptyList()
        }

        // If request 3 finishes after request 4 has started, latestRequestId is 4, and request 3
        // leaves both the list and the loading flag to request 4.
        if (myRequestId == latestRequestId.get()) {
            vodEpgItemsState.value = itemsList
            isLoadingState.value = false
        }
    }
}
