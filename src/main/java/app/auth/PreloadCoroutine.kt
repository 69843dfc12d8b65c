/*
 * Suspends until ContentCacheSaver, used as the withContext block, finishes on Dispatchers.IO.
 */
package app.auth

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A [ContentCacheSaver] futtatása az IO diszpécseren. */
internal class PreloadCoroutine(
    private val authRepo: AuthRepository,
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO, ContentCacheSaver(authRepo))
    }
}
