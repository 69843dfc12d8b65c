package app.network

/** Player-API actions that return a whole catalog list (cached by the app), so they get the long timeout. */
object CachedActions {
    val actions: Set<String> = setOf("get_live_streams", "get_vod_streams", "get_series")
}
