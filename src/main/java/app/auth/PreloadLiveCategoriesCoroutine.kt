/*
 * Runs the live-categories preload phase and reports whether it counts as done.
 */
package app.auth

import android.util.Log
import java.util.concurrent.CancellationException
import retrofit2.HttpException

/** Live kategóriák betöltése; sikeres vagy kihagyott lépésnél a kulcs a kész lépések közé kerül. */
internal class PreloadLiveCategoriesCoroutine(
    private val authRepo: AuthRepository,
    private val check: ActionFunction,
) {
    suspend operator fun invoke(): Boolean {
        // When check returns false, the fetch is skipped, but the phase still returns true and is
        // recorded.
        return (if (!(check("liveCategories") as Boolean)) true else try {
            authRepo.liveCategories = authRepo.xtreamClient.getLiveCategories()
            Log.i("AuthRepo", "LiveCats: ${authRepo.liveCategories.size}")
            true
        } catch (e: HttpException) {
            // HTTP 512 aborts the caller with AccountInvalidException. Other HTTP codes and errors
            // only return false and leave the phase unrecorded.
            if (e.code() == 512) throw AccountInvalidException()
            Log.e("AuthRepo", "HTTP ${e.code()}", e)
            false
        } catch (e: CancellationException) {
            // Cancellation is rethrown ahead of the generic catch so that it is not turned into a
            // false result.
            throw e
        } catch (e: Exception) {
            Log.e("AuthRepo", "Preload phase failed", e)
            false
        }).also { if (it) authRepo.preloadedPhases.add("liveCategories") }
    }
}
