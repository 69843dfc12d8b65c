package app.auth

import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class RemoteDataSource(
    val client: OkHttpClient,
    val gson: Gson,
) {

    /** Picks the key of the first usable YouTube video, trying the preferred kinds of video in order. */
    fun findYouTubeKey(results: List<*>): String? {
        // Only entries whose "site" is YouTube, in any case, are kept; a missing site counts as
        // empty and is dropped. Every element must be a Map, or the cast throws.
        val ytResults = results
            .filter { val s = (it as Map<*, *>)["site"]?.toString() ?: ""; s.equals("YouTube", ignoreCase = true) }
        if (ytResults.isEmpty()) return null

        // Prefer official trailer, then any trailer, teaser, clip and finally any video
        val preferences = listOf<(Any?) -> Boolean>(
            {
                val t = (it as Map<*, *>)["type"]?.toString() ?: ""
                t.equals("Trailer", ignoreCase = true) && it["official"] == true
            },
            { ((it as Map<*, *>)["type"]?.toString() ?: "").equals("Trailer", ignoreCase = true) },
            { ((it as Map<*, *>)["type"]?.toString() ?: "").equals("Teaser", ignoreCase = true) },
            { ((it as Map<*, *>)["type"]?.toString() ?: "").equals("Clip", ignoreCase = true) },
            { true },
        )

        // A match with a blank key falls through to the next preference
        for (matches in preferences) {
            // Each pass takes the first match in result order, so within one preference the
            // earlier result wins.
            val video = ytResults.firstOrNull(matches) as Map<*, *>?
            val key = video?.get("key")?.toString()?.takeIf { it.isNotBlank() }
            if (key != null) return key
        }
        return null
    }


    suspend fun fetchRemote(tmdbId: Int, mediaType: String): String? =
        withContext<String?>(Dispatchers.IO) {
            @Suppress("UNCHECKED_CAST") (FetchTrailerKeyLambda(tmdbId, mediaType, this@RemoteDataSource, null) as suspend CoroutineScope.() -> String?)(this)
        }

}
