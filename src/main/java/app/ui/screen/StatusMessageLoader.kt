/*
 * Runs the account status check once and turns the result into a user message. It then sets the
 * async check state to 3 and clears the status text.
 */
package app.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.auth.AuthRepository
import app.auth.SyncStatus
import com.rallarex.player.R
import java.util.concurrent.CancellationException

class StatusMessageLoader(
    private val repository: AuthRepository,
    private val context: Context,
    private val statusMessageState: MutableState<String?>,
    private val asyncCheckStateState: MutableIntState,
    private val statusTextState: MutableState<String?>
) {

    suspend fun load() {
        val syncStatus = try {
            repository.checkAccountStatus()
        } catch (e: CancellationException) {
            throw e // Rethrow cancellation so coroutine cancellation works properly
        } catch (e: Exception) {
            // Any failure other than cancellation is shown as a partial status instead of being
            // thrown.
            SyncStatus.PARTIAL
        }

        val msg = when (syncStatus) {
            SyncStatus.OK -> null
            SyncStatus.PARTIAL -> context.getString(R.string.status_partial)
            SyncStatus.ACCOUNT_INVALID -> context.getString(R.string.status_banned)
        }
        // OK writes null, clearing any earlier message.
        statusMessageState.value = msg
        // Both writes happen whatever the check returned.
        asyncCheckStateState.intValue = 3
        statusTextState.value = null
    }
}
