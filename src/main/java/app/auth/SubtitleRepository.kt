/*
 * Searches online subtitles through kiwo and fetches their files. searchSubtitles builds an
 * ordered request map from a SubtitleLookup and returns the cached list for an identical map.
 * Otherwise it runs SubtitleSearchJob on Dispatchers.IO, converts the results array into
 * OnlineSubtitle values and caches them. File downloads are delegated to SubtitleFileFetch.
 */
package app.auth

import android.content.Context
import com.google.gson.Gson
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Online feliratkereső kliens a `subtitles.php` végponthoz; a találatokat kérésenként gyorsítótárazza. */
class SubtitleRepository(
    val context: Context,
    val gson: Gson,
    val authRepo: AuthRepository,
    val kiwo: KiwoRepository,
) {
    /**
     * Keyed by the request map's toString(). No code in this class removes entries.
     */
    val cache = ConcurrentHashMap<String, List<OnlineSubtitle>>()

    suspend fun searchSubtitles(lookup: SubtitleLookup, languages: List<String>): List<OnlineSubtitle> {
        val body = linkedMapOf<String, Any?>(
            "action" to "search",
            "languages" to languages.joinToString(","),
            "query" to lookup.title,
        )
        lookup.year?.let { body["year"] = it }
        // Only when both season and episode are set do the ids go in as parent ids of the episode.
        // Otherwise they are sent as the item's own ids.
        if (lookup.season != null && lookup.episode != null) {
            body["season"] = lookup.season
            body["episode"] = lookup.episode
            lookup.tmdbId?.let { body["parent_tmdb_id"] = it }
            lookup.imdbId?.let { body["parent_imdb_id"] = it }
        } else {
            lookup.tmdbId?.let { body["tmdb_id"] = it }
            lookup.imdbId?.let { body["imdb_id"] = it }
        }
        // linkedMapOf keeps insertion order, so equal lookups give equal keys, such as
        // {action=search, languages=hu,en, query=X}.
        val key = body.toString()
        cache[key]?.let { return it }

        val response = withContext(Dispatchers.IO) {
            SubtitleSearchJob(this@SubtitleRepository, body)()
        }
        // A missing or non-list results field yields an empty list, which is cached like any other
        // result.
        val raw = response["results"] as? List<*> ?: emptyList<Any?>()
        val out = raw.mapNotNull { entry ->
            val m = entry as Map<*, *>
            // file_id is parsed through Double, so "123.0" or 123.0 becomes 123. Entries without a
            // numeric id are dropped.
            val itemId = (m["file_id"]?.toString()?.toDoubleOrNull())?.toLong() ?: return@mapNotNull null
            OnlineSubtitle(
                fileId = itemId,
                language = m["language"]?.toString()?.lowercase().orEmpty(),
                release = m["release"]?.toString().orEmpty(),
                downloads = m["downloads"]?.toString()?.toDoubleOrNull()?.toInt() ?: 0,
                hearingImpaired = m["hearing_impaired"] == true,
                aiTranslated = m["ai_translated"] == true,
                title = m["title"]?.toString().orEmpty(),
            )
        }
        // Errors thrown by SubtitleSearchJob skip this line, so failed searches are not cached.
        cache[key] = out
        return out
    }

    /** The .srt file of [sub], from the download cache or fetched through subtitles.php. */
    suspend fun downloadSubtitle(sub: OnlineSubtitle): File = fetchSubtitleFile(sub.fileId)

    suspend fun fetchSubtitleFile(fileId: Long): File = SubtitleFileFetch(this, fileId).fetch()

    companion object {
        /** A feliratkereséshez használt nyelvkódok. */
        val LANGUAGES = listOf("hu", "en", "de", "sk", "ro", "sr", "uk", "hr", "sl", "tr", "sv")
    }
}
