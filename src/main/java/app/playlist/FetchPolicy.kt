package app.playlist

/**
 * How M3uCatalog.loadPlaylist may get the list file: the stored copy only, or a download (a copy
 * under 6 h old counts as fresh) with an optional HEAD check and a fallback to the stored copy.
 */
class FetchPolicy(val offlineOnly: Boolean, val allowOfflineFallback: Boolean, val checkTimeoutMs: Long) {
    companion object {
        /** Only the copy already on disk. */
        @JvmField val LOCAL_FILE = FetchPolicy(true, false, 0L)

        /** For the local API: download when stale, else or on failure use the stored copy. */
        @JvmField val DATABASE = FetchPolicy(false, true, 0L)
    }
}
