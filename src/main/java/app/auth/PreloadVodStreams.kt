package app.auth

import android.util.Log
import retrofit2.HttpException
import java.util.concurrent.CancellationException

/**
 * Preloads VOD streams into [AuthRepository.vodStreams] and resets
 * [AuthRepository.vodCategoryIndex]. Returns false when loading failed;
 * a phase that [featureFlags] skips counts as done.
 */
internal suspend fun preloadVodStreams(
    repository: AuthRepository,
    featureFlags: (String) -> Boolean
): Boolean {
    var loaded = true
    if (featureFlags("vodStreams")) {
        // Stays false on any failure before the final assignment, so the phase is not recorded.
        loaded = false
        try {
            val client = repository.xtreamClient
            val authFailureCodes = XtreamRepository.AUTH_FAILURE_CODES
            repository.vodStreams = client.getVodStreams(null)
            // Cleared after the new list is stored, so no index of the previous list is reused.
            repository.vodCategoryIndex = null
            Log.i("AuthRepo", "VOD: ${repository.vodStreams.size}")
            loaded = true
        } catch (e: HttpException) {
            // 512 is passed on to the caller
            if (e.code() == 512) {
                // The sibling catches don't handle this, so it propagates to the caller.
                throw AccountInvalidException()
            }
            Log.e("AuthRepo", "HTTP ${e.code()}", e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("AuthRepo", "Preload phase failed", e)
        }
    }
    if (loaded) {
        repository.preloadedPhases.add("vodStreams")
    }
    return loaded
}
