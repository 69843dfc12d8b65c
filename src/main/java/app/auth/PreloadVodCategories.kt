package app.auth

import android.util.Log
import retrofit2.HttpException
import java.util.concurrent.CancellationException

/**
 * Preloads VOD categories into [AuthRepository.vodCategories].
 * Returns false when loading failed; a phase that [featureFlags] skips counts as done.
 */
internal suspend fun preloadVodCategories(
    repository: AuthRepository,
    featureFlags: (String) -> Boolean
): Boolean {
    // True by default so that a skipped phase is recorded as done.
    var loaded = true
    if (featureFlags("vodCategories")) {
        loaded = false
        try {
            val client = repository.xtreamClient
            repository.vodCategories = client.getVodCategories()
            loaded = true
        } catch (e: HttpException) {
            // 512 is passed on to the caller
            if (e.code() == 512) {
                // Escapes the function past the sibling catches, and the phase stays unrecorded.
                throw AccountInvalidException()
            }
            Log.e("AuthRepo", "HTTP ${e.code()}", e)
        } catch (e: CancellationException) {
            // Must come before the Exception catch, or cancellation would be swallowed.
            throw e
        } catch (e: Exception) {
            Log.e("AuthRepo", "Preload phase failed", e)
        }
    }
    if (loaded) {
        repository.preloadedPhases.add("vodCategories")
    }
    return loaded
}
