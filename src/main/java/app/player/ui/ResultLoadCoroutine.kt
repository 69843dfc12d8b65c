/*
 * Runs a suspending loader and maps its result to a nullable text: OK clears it, ACCOUNT_INVALID
 * sets successValue and PARTIAL sets fallbackValue. It then sets the load status to 3 and clears
 * the error text. Any non-cancellation exception is treated as PARTIAL.
 */
package app.player.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.player.ui.AuthCheckContinuation
import app.auth.SyncStatus as LoadResult
import kotlinx.coroutines.CancellationException

class ResultLoadCoroutine(
    private val loader: AuthCheckContinuation,
    private val successValue: String?,
    private val fallbackValue: String?,
    private val resultText: MutableState<String?>,
    private val loadStatus: MutableIntState,
    private val errorText: MutableState<Any?>,
) {
    suspend operator fun invoke() {
        val result = try {
            (loader as suspend () -> LoadResult)()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled scope stops here instead of being
            // reported as PARTIAL.
            throw e
        } catch (e: Exception) {
            LoadResult.PARTIAL
        }
        resultText.value = when (result) {
            LoadResult.OK -> null
            LoadResult.ACCOUNT_INVALID -> successValue
            LoadResult.PARTIAL       -> fallbackValue
        }
        // The status becomes 3 on every non-cancelled path, including when the loader threw.
        loadStatus.intValue = 3
        errorText.value     = null
    }
}
