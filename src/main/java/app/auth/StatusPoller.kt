/*
 * Polls the Kiwo session every 15 minutes and tells the repository once the list identified by
 * streamId can no longer be used, then stops. lastSeenId is a shared reference holding the last
 * lists revision seen, so playlists are reloaded only when that revision changes. While it is
 * null, any status triggers a reload.
 */
package app.auth

import android.util.Log
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class StatusPoller(
    private val repository: AuthRepository,
    private val lastSeenId: Ref.ObjectRef<Int?>,
    private val streamId: Int,
) {
    /**
     * Every 15 minutes checks the Kiwo status and, when the lists revision changed,
     * whether the list [streamId] is still available. Stops after reporting that it is not.
     */
    suspend fun poll(resources: CoroutineScope) {
        while (resources.isActive) {
            // The wait comes first, so the first check happens 15 minutes after polling starts.
            delay(15 * 60 * 1000L) // 15 minutes
            val status: DeviceInfo2 = try {
                withContext(Dispatchers.IO) {
                    repository.kiwoSession.requestStatus()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.d("AuthRepo", "Kiwo status: ${e.javaClass.simpleName}")
                val cachedInfo = repository.kiwoSession.deviceInfoState.value
                // A failed request ends polling only when the cached device info is already
                // expired. Otherwise the next cycle retries.
                if (cachedInfo != null && DeviceInfo2.isExpired(cachedInfo)) {
                    repository.reportListUnavailable(repository.getStringRes(2131821553))
                    return
                }
                continue
            }
            if (status.status == "expired") {
                repository.reportListUnavailable(repository.getStringRes(2131821553))
                return
            }
            val rev = status.listsRev
            val lastId = lastSeenId.element
            if (lastId != null && rev == lastId) {
                continue
            }
            // The revision is recorded before loading, so an offline or failed load is not
            // repeated until the revision changes again.
            lastSeenId.element = rev
            val result = withContext(Dispatchers.IO) {
                repository.kiwoSession.loadPlaylists()
            }
            // Polling continues for offline results, other result types, and a list that still
            // contains streamId. An unloaded result or a missing list ends it with a string
            // resource message.
            val removed = when (result) {
                is UnloadedState -> repository.getStringRes(2131821553)
                is OkResult -> if (result.offline) continue else if (result.lists.any { it.id == streamId }) continue else repository.getStringRes(2131821542)
                else -> continue
            }
            repository.reportListUnavailable(removed)
            return
        }
    }
}
