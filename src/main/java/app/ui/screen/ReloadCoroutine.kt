/*
 * Checks sync status through an AuthCheckCoroutine, reloads the VOD and live TV view models, then
 * sets the loading flag, title and message states from that status, sets the retry count to 2 and
 * clears the error. ReloadCoroutine wraps this as a suspend lambda that forwards its stored
 * states.
 */
package app.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.auth.SyncStatus
import com.rallarex.player.R
import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import com.rallarex.player.ui.viewmodel.VodViewModel
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

private suspend fun reloadCoroutine(
    source: AuthCheckCoroutine,
    vodModel: VodViewModel,
    liveTvModel: LiveTvViewModel,
    context: Context,
    isLoading: MutableState<Boolean>,
    titleState: MutableState<String?>,
    messageState: MutableState<String?>,
    retryCount: MutableIntState,
    errorState: MutableState<String?>
) {
    // Any exception other than cancellation counts as a partial sync, so the reloads and state
    // updates still run; cancellation is rethrown so the job stops.
    val status = try {
        source.invoke()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        SyncStatus.PARTIAL
    }

    // Both view models are reloaded whatever the status is.
    vodModel.reload()
    liveTvModel.reload()

    // OK keeps the loading flag on, with a loading title and no message, while ACCOUNT_INVALID and
    // PARTIAL stop loading and show an error title and message.
    when (status) {
        SyncStatus.ACCOUNT_INVALID -> {
            isLoading.value = false
            titleState.value = context.getString(R.string.error_offline_title)
            messageState.value = context.getString(R.string.error_offline_message)
        }
        SyncStatus.PARTIAL -> {
            isLoading.value = false
            titleState.value = context.getString(2131820983)
            messageState.value = context.getString(2131820984)
        }
        SyncStatus.OK -> {
            isLoading.value = true
            titleState.value = context.getString(R.string.loading_content_title)
            messageState.value = null
        }
    }
    retryCount.intValue = 2
    errorState.value = null
}

/** The reload job HomeLoadAction launches; the continuation argument is unused. */
class ReloadCoroutine(
    private val source: AuthCheckCoroutine,
    private val vodModel: VodViewModel,
    private val liveTvModel: LiveTvViewModel,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val titleState: MutableState<String?>,
    private val messageState: MutableState<String?>,
    private val retryCount: MutableIntState,
    private val errorState: MutableState<String?>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each call runs one full reload against the states given at construction.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        reloadCoroutine(source, vodModel, liveTvModel, context, isLoading, titleState, messageState, retryCount, errorState)
}
