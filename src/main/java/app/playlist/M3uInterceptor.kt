/*
 * Serves requests for the host m3u.local from a stored M3U catalog, so no network call is made,
 * and shapes each reply like an Xtream Codes player_api.php answer. intercept checks the host and
 * path and passes the URL to handlePlayerApi. It then serializes the returned map or list with
 * Gson and wraps it in a synthetic HTTP/1.1 response. handlePlayerApi takes the playlist id from
 * the first path segment, loads that catalog and chooses the reply by the action query parameter.
 * The companion helpers build the category and EPG entries that several actions share.
 */
package app.playlist

import app.playlist.EpgParser as EpgCache
import app.playlist.FetchPolicy as Defaults
import app.playlist.Live as M3uChannel
import app.playlist.ProgramEntry as M3uProgram

import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import java.util.TimeZone
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Az M3U-listát Xtream Codes-szerű player_api.php-felületen adja a kliensnek.
 *
 * Az "m3u.local" hostra menő kéréseket az interceptor fogja, és a lista
 * katalógusából válaszol; minden hiba 503-as választ ad.
 */
class M3uInterceptor : Interceptor {

    /**
     * One Gson instance is reused for every reply; handlePlayerApi returns plain maps and lists,
     * which Gson serializes directly.
     */
    private val gson = Gson()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only the exact host m3u.local is answered here; any other request goes on down the chain
        // unchanged.
        if (request.url.host != "m3u.local") return chain.proceed(request)

        // Any exception thrown while building the reply, such as a missing list id or a failed
        // catalog load, becomes a 503 with a fixed error body instead of reaching the caller.
        val (code, body) = try {
            val path = request.url.encodedPath
            // The path only has to contain /player_api.php, so /abc/player_api.php matches; any
            // other path on this host gets 404 with an empty JSON object.
            when (path.contains("/player_api.php")) {
                true -> 200 to gson.toJson(handlePlayerApi(request.url))
                false -> 404 to "{}"
            }
        } catch (e: Exception) {
            Log.w("M3uInterceptor", "M3U-forrás nem érhető el: ${e.javaClass.simpleName} ${e.message}")
            503 to """{"error":"M3U source unavailable"}"""
        }

        // The response is built without chain.proceed, so there is no network round trip; the
        // reason phrase is OK only for 200 and Error for both 404 and 503.
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(code)
            .message(if (code == 200) "OK" else "Error")
            .body(body.toResponseBody(JSON_MEDIA_TYPE))
            .build()
    }

    /**
     * Unknown actions give an empty list, and unknown ids in detail lookups give an empty map;
     * both are sent with status 200.
     */
    private fun handlePlayerApi(url: HttpUrl): Any {
        val id = url.pathSegments.getOrNull(0)?.takeIf { it.isNotBlank() }
            ?: error("Hiányzó lista-azonosító")
        // The catalog is loaded again on each request, and a failure here also ends in a 503.
        val catalog = M3uCatalog.loadPlaylist(id, Defaults.DATABASE)
        val action = url.queryParameter("action")
        // A blank category_id counts as absent, so category_id= lists every item rather than none.
        val category = url.queryParameter("category_id")?.takeIf { it.isNotBlank() }

        // With no action, or an empty one, the reply is the account and server block, and now
        // (Unix seconds) feeds both timestamp_now and its formatted form. In the stream lists, num
        // is the 1-based position after category filtering: if channels two and five match, they
        // are sent as num 1 and 2. tv_archive is 1 whenever a channel has a catch-up template.
        return when (action) {
            null, "" -> {
                val now = System.currentTimeMillis() / 1000
                mapOf(
                    "user_info" to mapOf(
                        "username" to "m3u",
                        "password" to catalog.source.id,
                        "message" to catalog.source.name,
                        "auth" to 1,
                        "status" to "Active",
                        "exp_date" to null,
                        "is_trial" to "0",
                        "active_cons" to "0",
                        "created_at" to now.toString(),
                        "max_connections" to "1",
                        "allowed_output_formats" to listOf("m3u8", "ts")
                    ),
                    "server_info" to mapOf(
                        "url" to "m3u.local",
                        "port" to "80",
                        "https_port" to "443",
                        "server_protocol" to "http",
                        "rtmp_port" to "",
                        "timezone" to TimeZone.getDefault().id,
                        "timestamp_now" to now,
                        "time_now" to M3uCatalog.formatTimestamp(now)
                    )
                )
            }
            "get_live_categories" -> catalog.liveGroups.map { buildCategory(it.first, it.second) }
            "get_vod_categories" -> catalog.movieGroups.map { buildCategory(it.first, it.second) }
            "get_series_categories" -> catalog.seriesGroups.map { buildCategory(it.first, it.second) }
            "get_live_streams" -> catalog.liveChannels
                .filter { category == null || it.categoryId == category }
                .mapIndexed { index, live ->
                    mapOf(
                        "num" to index + 1,
                        "name" to live.name,
                        "stream_type" to "live",
                        "stream_id" to live.id,
                        "stream_icon" to live.logo,
                        "epg_channel_id" to live.epgId,
                        "added" to "0",
                        "category_id" to live.categoryId,
                        "custom_sid" to "",
                        "tv_archive" to if (live.catchupTemplate != null) 1 else 0,
                        "direct_source" to "",
                        "tv_archive_duration" to live.catchupDays,
                        "container_extension" to "ts"
                    )
                }
            "get_vod_streams" -> catalog.movieChannels
                .filter { category == null || it.categoryId == category }
                .mapIndexed { index, movie ->
                    mapOf(
                        "num" to index + 1,
                        "name" to movie.name,
                        "stream_type" to "movie",
                        "stream_id" to movie.id,
                        "stream_icon" to movie.logo,
                        "rating" to "",
                        "added" to "0",
                        "category_id" to movie.categoryId,
                        "container_extension" to movie.extension,
                        "year" to movie.year,
                        "custom_sid" to "",
                        "direct_source" to ""
                    )
                }
            "get_series" -> catalog.seriesChannels
                .filter { category == null || it.categoryId == category }
                .mapIndexed { index, series ->
                    mapOf(
                        "num" to index + 1,
                        "name" to series.name,
                        "series_id" to series.id,
                        "cover" to series.logo,
                        "plot" to "",
                        "cast" to "",
                        "director" to "",
                        "genre" to "",
                        "releaseDate" to "",
                        "last_modified" to "0",
                        "rating" to "",
                        "category_id" to series.categoryId,
                        "episode_run_time" to ""
                    )
                }
            "get_vod_info" -> {
                // A vod_id that is missing, not an integer or not in movieIndex returns an empty
                // map straight from handlePlayerApi, which is sent as {} with status 200.
                val movie = url.queryParameter("vod_id")?.toIntOrNull()
                    ?.let { catalog.movieIndex[it] } ?: return emptyMap<String, Any>()
                mapOf(
                    "info" to mapOf(
                        "name" to movie.name,
                        "o_name" to movie.name,
                        "year" to movie.year,
                        "releasedate" to movie.year,
                        "movie_image" to movie.logo,
                        "cover_big" to movie.logo,
                        "plot" to "",
                        "genre" to "",
                        "duration" to ""
                    ),
                    "movie_data" to mapOf(
                        "stream_id" to movie.id,
                        "name" to movie.name,
                        "added" to "0",
                        "category_id" to movie.categoryId,
                        "container_extension" to movie.extension
                    )
                )
            }
            "get_series_info" -> {
                // A missing, non-numeric or unknown series_id returns an empty map in the same
                // way.
                val series = url.queryParameter("series_id")?.toIntOrNull()
                    ?.let { catalog.seriesIndex[it] } ?: return emptyMap<String, Any>()
                // groupBy keeps the episodes of each season in catalog order.
                val seasons = series.episodes.groupBy { it.season }
                // Seasons are listed in ascending order, and the !! lookup reads a key taken from
                // the same map's key set. For example, episodes in seasons 2, 1, 2 give season 1
                // with count 1 and season 2 with count 2.
                val seasonList = seasons.keys.sorted().map { season ->
                    mapOf(
                        "season_number" to season,
                        "name" to season.toString(),
                        "episode_count" to seasons[season]!!.size,
                        "cover" to series.logo
                    )
                }
                // Episodes are keyed by the season number as a string and ordered by season
                // through toSortedMap, for example {"1": [...], "2": [...]}.
                val infoEpisodes = seasons.toSortedMap().map { (season, episodes) ->
                    season.toString() to episodes.map { episode ->
                        mapOf(
                            "id" to episode.id.toString(),
                            "episode_num" to episode.episode,
                            "season" to episode.season,
                            "title" to episode.title,
                            "container_extension" to episode.extension,
                            "added" to "0",
                            "info" to mapOf(
                                "movie_image" to episode.logo,
                                "plot" to "",
                                "duration" to ""
                            )
                        )
                    }
                }.toMap()
                mapOf(
                    "seasons" to seasonList,
                    "info" to mapOf(
                        "name" to series.name,
                        "cover" to series.logo,
                        "plot" to "",
                        "cast" to "",
                        "director" to "",
                        "genre" to "",
                        "releaseDate" to "",
                        "rating" to "",
                        "category_id" to series.categoryId
                    ),
                    "episodes" to infoEpisodes
                )
            }
            "get_short_epg" -> {
                // An unknown or non-numeric stream_id leaves live null. programs is then empty, so
                // the map step that dereferences live!! never runs.
                val liveId = url.queryParameter("stream_id")?.toIntOrNull()
                val live = liveId?.let { catalog.liveIndex[it] }
                // limit falls back to 4 when it is absent or not an integer.
                val limit = url.queryParameter("limit")?.toIntOrNull() ?: 4
                val now = System.currentTimeMillis() / 1000
                // Programs are looked up by this playlist's id together with the channel's EPG id.
                val programs = live?.let { EpgCache.findPrograms(id, it.epgId) }.orEmpty()
                // Csak a még nem véget ért műsorok, legfeljebb "limit" darab
                val listings = programs
                    .filter { it.endMillis > now }
                    .take(limit)
                    .map { buildEpgListing(live!!, it, now) }
                mapOf("epg_listings" to listings)
            }
            "get_simple_data_table" -> {
                // Unlike get_short_epg, every program for the channel is returned, with no
                // end-time filter and no limit. A null channel again yields no programs, so live!!
                // is not reached.
                val liveId = url.queryParameter("stream_id")?.toIntOrNull()
                val live = liveId?.let { catalog.liveIndex[it] }
                val now = System.currentTimeMillis() / 1000
                val programs = live?.let { EpgCache.findPrograms(id, it.epgId) }.orEmpty()
                val listings = programs.map { buildEpgListing(live!!, it, now) }
                mapOf("epg_listings" to listings)
            }
            else -> emptyList<Any>()
        }
    }

    private companion object {
        /**
         * The same content type is used for every response this interceptor builds, including the
         * 404 and 503 bodies.
         */
        val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

        /**
         * parent_id is always 0, so categories are flat.
         */
        fun buildCategory(categoryId: String, categoryName: String): Map<String, Any> = mapOf(
            "category_id" to categoryId,
            "category_name" to categoryName,
            "parent_id" to 0
        )

        fun buildEpgListing(live: M3uChannel, program: M3uProgram, now: Long): Map<String, Any> {
            // has_archive needs a catch-up template, a program that has already ended by now, and
            // a start no earlier than catchupDays days back. With catchupDays 3 and now 1,000,000,
            // the cutoff is 1,000,000 - 259,200 = 740,800. catchupDays is read only after the
            // template check passes; if it is null there, !! throws and intercept answers 503.
            val hasArchive = if (
                live.catchupTemplate != null &&
                program.endMillis <= now &&
                program.startMillis >= now - live.catchupDays!! * 86_400L
            ) 1 else 0
            // id joins the EPG id and the start time, so EPG id news starting at 500 gives
            // news-500. Title and description are Base64 of the UTF-8 bytes with no line breaks,
            // and a null subtitle becomes an empty string. now_playing is 1 only when start <= now
            // < end.
            return mapOf(
                "id" to "${live.epgId}-${program.startMillis}",
                "epg_id" to live.epgId,
                "channel_id" to live.epgId,
                "lang" to "",
                "title" to Base64.encodeToString(program.title.toByteArray(), Base64.NO_WRAP),
                "description" to Base64.encodeToString(program.subtitle.orEmpty().toByteArray(), Base64.NO_WRAP),
                "start" to M3uCatalog.formatTimestamp(program.startMillis),
                "end" to M3uCatalog.formatTimestamp(program.endMillis),
                "start_timestamp" to program.startMillis.toString(),
                "stop_timestamp" to program.endMillis.toString(),
                "now_playing" to if (program.startMillis <= now && program.endMillis > now) 1 else 0,
                "has_archive" to hasArchive
            )
        }
    }
}
