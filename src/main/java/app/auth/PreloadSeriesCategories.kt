package app.auth

import android.util.Log
import retrofit2.HttpException
import java.util.concurrent.CancellationException

/**
 * Preloads series categories into [AuthRepository.seriesCategories].
 * Returns false when loading failed; a phase that [featureFlags] skips counts as done.
 */
internal suspend fun preloadSeriesCategories(
    repository: AuthRepository,
    featureFlags: (String) -> Boolean
): Boolean {
    // True by default so that a skipped phase is recorded as done.
    var loaded = true
    if (featureFlags("seriesCategories")) {
        loaded = false
        try {
            val client = repository.xtreamClient
            repository.seriesCategories = client.getSeriesCategories()
            loaded = true
        } catch (e: HttpException) {
            // 512 is passed on to the caller
            if (e.code() == 512) {
                // The sibling catches don't handle this, so it leaves the function and the phase
                // stays unrecorded.
                throw AccountInvalidException()
            }
            Log.e("AuthRepo", "HTTP ${e.code()}", e)
        } catch (e: CancellationException) {
            // This catch must come before the Exception catch, or cancellation would be swallowed.
            throw e
        } catch (e: Exception) {
            Log.e("AuthRepo", "Preload phase failed", e)
        }
    }
    if (loaded) {
        repository.preloadedPhases.add("seriesCategories")
    }
    return loaded
}
