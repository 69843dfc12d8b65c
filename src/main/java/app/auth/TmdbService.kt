package app.auth

import com.google.gson.Gson
import okhttp3.OkHttpClient

/** TMDB look-ups; [FetchTrailerKeyLambda] fetches a title's videos with [client] and reads them with [gson]. */
class TmdbService(@JvmField val client: OkHttpClient, @JvmField val gson: Gson) {
    companion object {
        /** The YouTube key of the first trailer among TMDB's video results, else of the first YouTube video. */
        @JvmStatic
        fun findTrailerKey(service: TmdbService, results: List<*>): String? {
            val videos = results.filterIsInstance<Map<*, *>>()
                .filter { it["site"]?.toString() == "YouTube" && !it["key"]?.toString().isNullOrEmpty() }
            val pick = videos.firstOrNull { it["type"]?.toString() == "Trailer" } ?: videos.firstOrNull()
            return pick?.get("key")?.toString()
        }
    }
}
