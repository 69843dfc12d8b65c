/*
 * Runs the blocking playlist download on the IO dispatcher; cancelling the coroutine interrupts
 * the waiting thread.
 */
package app.vod

import app.playlist.M3uCatalog
import app.playlist.FetchPolicy as M3uFetchOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

/** M3U letöltés az IO-szálon, megszakítható blokkoló hívásként */
internal suspend fun m3uFetchCoroutine(
    url: String,
    opts: M3uFetchOptions,
): M3uCatalog? =
    runInterruptible(Dispatchers.IO) {
        // Whatever this returns, the catalog or null, becomes the function's result unchanged.
        M3uCatalog.loadPlaylist(url, opts)
    }
