package app.auth

import android.util.Log
import retrofit2.HttpException
import java.util.concurrent.CancellationException

/**
 * Preloads live streams into [AuthRepository.liveStreams] and resets
 * [AuthRepository.liveCategoryIndex]. Returns false when loading failed;
 * a phase that [featureFlags] skips counts as done.
 */
internal suspend fun preloadLiveStreams(
    repository: AuthRepository,
    featureFlags: ActionFunction
): Boolean {
    // Starts true so that a phase skipped by featureFlags still counts as done and gets recorded.
    var loaded = true
    if (featureFlags("liveStreams") as Boolean) {
        loaded = false
        try {
            val client = repository.xtreamClient
            val authFailureCodes = XtreamRepository.AUTH_FAILURE_CODES
            repository.liveStreams = client.getLiveStreams(null)
            repository.liveCategoryIndex = null
            Log.i("AuthRepo", "Live: ${repository.liveStreams.size}")
            loaded = true
        } catch (e: HttpException) {
            // 512 is passed on to the caller
            if (e.code() == 512) {
                // This is thrown from a catch clause, so the sibling catches never see it, and the
                // phase stays unrecorded.
                throw AccountInvalidException()
            }
            Log.e("AuthRepo", "HTTP ${e.code()}", e)
        } catch (e: CancellationException) {
            // Rethrown before the generic catch so that coroutine cancellation is not logged as a
            // failure.
            throw e
        } catch (e: Exception) {
            Log.e("AuthRepo", "Preload phase failed", e)
        }
    }
    if (loaded) {
        repository.preloadedPhases.add("liveStreams")
    }
    return loaded
}
