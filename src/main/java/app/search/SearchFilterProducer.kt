package app.search

import app.auth.AuthRepository
import app.core.TextNormalizer
import androidx.compose.runtime.State
import kotlin.collections.plus

/**
 * Collects live streams whose normalized name contains [query], skipping those rejected by
 * [typeFilter]. When [matchNowProgram] is true, also matches channels whose current program
 * title in [nowPlayingMap] contains the query; such hits carry `_matchedNowProgram`.
 * Stops once [limit] results are collected.
 */
internal fun filterLiveStreams(
    source: AuthRepository, typeFilter: Function2<Map<String, Any>, String, Boolean>, query: String, matchNowProgram: Boolean, limit: Int, nowPlayingMap: State<Map<String, String>>
): List<Map<String, Any>> {
    val out = mutableListOf<Map<String, Any>>()
    for (item in source.getAllLiveStreams()) {
        if (typeFilter(item, "live")) continue
        val sid = (item["stream_id"] ?: "").toString()
        val name = (item["name"] ?: "").toString()
        val nameNorm = TextNormalizer.normalize(name)
        val nowTitle = if (matchNowProgram) nowPlayingMap.value[sid] else null
        // The query is not normalized here, so callers must pass it normalized.
        val nameHit = nameNorm.contains(query)
        // The program title is checked only when the name misses.
        val nowHit = !nameHit && !nowTitle.isNullOrEmpty() && TextNormalizer.normalize(nowTitle).contains(query)
        if (nameHit || nowHit) {
            // Adding the pair yields a new map; the source item stays unchanged.
            val copy = if (nowHit) item + ("_matchedNowProgram" to nowTitle!!) else item
            out.add(copy)
            // The check follows add, so a limit of zero still returns one match.
            if (out.size >= limit) break
        }
    }
    return out
}
