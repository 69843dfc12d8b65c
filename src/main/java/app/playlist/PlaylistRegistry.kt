package app.playlist

import java.util.concurrent.ConcurrentHashMap

/** The M3U sources by list id, as the start screen registers them for M3uCatalog.loadPlaylist. */
object PlaylistRegistry {
    val sources = ConcurrentHashMap<String, Source>()
}
