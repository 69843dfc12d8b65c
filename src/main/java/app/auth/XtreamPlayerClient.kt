/*
 * Wraps an Xtream-style player API and builds playback URLs for it. The mutable baseUrl, username
 * and password fields feed every data call and URL builder, so they must be set first;
 * authenticate takes its own arguments and does not assign them. Data calls hit player_api.php
 * with an action name and decode the JSON into Gson maps and lists, falling back to empty results
 * when the shape does not match. URL builders first look for a cached M3U catalog when baseUrl
 * points at the m3u.local pseudo-host, and otherwise build path-style URLs with the credentials
 * embedded.
 */
package app.auth

import app.playlist.PlaylistRegistry as CacheRegistry
import app.playlist.M3uCatalog
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.rallarex.player.data.api.XtreamApi
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.HttpException
import java.util.Date
import kotlinx.coroutines.CancellationException
import java.util.Locale
import java.util.TimeZone

/**
 * Xtream Codes API client.
 * Provides authenticate, get_*, and URL-building helpers.
 * The Retrofit calls throw HttpException on failure; callers must catch them.
 */
class XtreamRepository(
    val api: XtreamApi,
    private val gson: Gson,
) {
    /**
     * Every URL is built by appending a path that starts with "/", so a trailing slash here would
     * produce a double slash.
     */
    var baseUrl: String = ""
    var username: String = ""
    var password: String = ""

    /** Returns the .m3u catalog for "m3u.local" sources, or null if none is available. */
    internal fun getCachedPlaylist(): M3uCatalog? {
        if (!"$baseUrl/".contains("://m3u.local/")) return null
        val sourceId = "$baseUrl/".substringAfter("://m3u.local/", "").trim('/').ifBlank { null } ?: return null
        // A cached catalog counts only while its source still equals the registry's current source
        // for that id, so a stale catalog is ignored. The lock is the M3uCatalog object itself.
        return synchronized(M3uCatalog) { M3uCatalog.cache[sourceId]?.takeIf { it.source == CacheRegistry.sources[sourceId] } }
    }

    // ── Auth ──────────────────────────────────────────────────────────────────

    suspend fun authenticate(baseUrl: String, username: String, password: String): Map<String, Any?> {
        // Raw call so the response status can be inspected before parsing.
        val resp = api.playerAuthRaw(baseUrl, username, password)
        if (!resp.isSuccessful) {
            // Provider-specific auth error codes become AuthException.
            resp.errorBody()?.close()
            val code = resp.code()
            // Only 401, 511 and 512 are reported as AuthException. Every other failing status is
            // rethrown as HttpException carrying the response.
            if (code in XtreamRepository.AUTH_FAILURE_CODES) {
                throw AuthException("HTTP ${resp.code()}")
            }
            throw HttpException(resp)
        }
        val json = resp.body()?.use { it.string() } ?: ""
        // A non-JSON body served from a different host than the configured one
        // means the request was redirected or intercepted.
        val expectedHost = baseUrl.toHttpUrlOrNull()?.host
        // OkHttp's raw response records the request that actually produced it, so after a redirect
        // this is the final host.
        val actualHost = resp.raw().request.url.host
        // A body that is not JSON and comes from an unexpected host fails authentication. A JSON
        // body from another host passes, and the check is skipped when baseUrl cannot be parsed
        // into a URL.
        if (!json.trimStart().startsWith("{") && !json.trimStart().startsWith("[")) {
            if (expectedHost != null && !actualHost.equals(expectedHost, ignoreCase = true)) {
                throw AuthException("" + actualHost)
            }
        }
        // A top-level JSON array cannot convert to a map, so it yields an empty map and no
        // user_info.
        val result = parseMap(JsonParser.parseString(json))
        // Bad credentials may come back as `user_info.auth = 0` in a
        // successful response rather than as an HTTP error.
        val userInfo = result["user_info"] as? Map<*, *>
        // Gson decodes numbers as Double, so numeric 0 arrives as 0.0, then "0.0", then 0.0, and
        // is rejected. A string "0" is rejected as well. A missing or non-numeric auth value is
        // accepted.
        val authVal = userInfo?.get("auth")?.toString()?.toDoubleOrNull()
        if (authVal != null && authVal.toInt() == 0) {
            throw AuthException("auth=0")
        }
        return result
    }

    // ── Info ──────────────────────────────────────────────────────────────────

    suspend fun getUserInfo(): Map<String, Any?> =
        parseMap(api.playerApi(apiUrl, username, password))

    /**
     * The id is normalized so that a Gson-decoded "123.0" is sent as "123".
     */
    suspend fun getSimpleDataTable(streamId: String): Map<String, Any?> =
        parseMap(
            api.playerApi(
                apiUrl, username, password,
                action = "get_simple_data_table", streamId = normalizeNumericString(streamId),
            ),
        )

    /** Every programme of [streamId] from get_simple_data_table; empty when the server has none or fails. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getEpg(streamId: String): List<Map<String, Any>> = try {
        (getSimpleDataTable(streamId)["epg_listings"] as? List<Map<String, Any>>).orEmpty()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that coroutine cancellation is not turned into an empty
        // result.
        throw e
    } catch (e: Exception) {
        // Any other failure, including HTTP errors, yields an empty list. A missing or non-list
        // epg_listings also yields an empty list, and list elements are not type-checked.
        emptyList()
    }

    /**
     * parseList hides only shape mismatches. Exceptions thrown by the api call itself propagate to
     * the caller.
     */
    suspend fun getLiveCategories(): List<Map<String, Any?>> =
        parseList(api.playerApi(apiUrl, username, password, "get_live_categories"))

    suspend fun getVodCategories(): List<Map<String, Any?>> =
        parseList(api.playerApi(apiUrl, username, password, "get_vod_categories"))

    suspend fun getSeriesCategories(): List<Map<String, Any?>> =
        parseList(api.playerApi(apiUrl, username, password, "get_series_categories"))

    /**
     * categoryId is passed through unchanged, including null.
     */
    suspend fun getLiveStreams(categoryId: String?): List<Map<String, Any?>> =
        parseList(
            api.playerApi(
                apiUrl, username, password,
                action = "get_live_streams", categoryId = categoryId,
            ),
        )

    suspend fun getVodStreams(categoryId: String?): List<Map<String, Any?>> =
        parseList(
            api.playerApi(
                apiUrl, username, password,
                action = "get_vod_streams", categoryId = categoryId,
            ),
        )

    suspend fun getSeries(categoryId: String?): List<Map<String, Any?>> =
        parseList(
            api.playerApi(
                apiUrl, username, password,
                action = "get_series", categoryId = categoryId,
            ),
        )

    /**
     * vodId is already an Int, so no normalization is needed.
     */
    suspend fun getVodInfo(vodId: Int): Map<String, Any?> =
        parseMap(api.playerApi(apiUrl, username, password, action = "get_vod_info", vodId = vodId))

    suspend fun getSeriesInfo(seriesId: String): Map<String, Any?> =
        parseMap(
            api.playerApi(
                apiUrl, username, password,
                action = "get_series_info", seriesId = normalizeNumericString(seriesId),
            ),
        )

    /**
     * limit is forwarded as given alongside the normalized stream id.
     */
    suspend fun getShortEpg(limit: Int, streamId: String): Map<String, Any?> =
        parseMap(
            api.playerApi(
                apiUrl, username, password,
                action = "get_short_epg", streamId = normalizeNumericString(streamId), limit = limit,
            ),
        )

    // ── URL builders ──────────────────────────────────────────────────────────

    fun buildLiveUrl(streamId: Any, extension: String): String {
        // Non-numeric ids map to the key -1. On a catalog miss, control falls through to the
        // path-style URL. For example, "42.0" becomes 42.
        getCachedPlaylist()?.let { pl ->
            pl.liveIndex[normalizeNumericString(streamId).toIntOrNull() ?: -1]?.let { return it.url }
        }
        // Credentials are embedded in the path, giving /live/user/pass/id.ext.
        return "$baseUrl/live/$username/$password/${normalizeNumericString(streamId)}.$extension"
    }

    fun buildMovieUrl(streamId: String, ext: String): String {
        // Same catalog-first lookup as for live streams, but against the movie index.
        getCachedPlaylist()?.let { pl ->
            pl.movieIndex[normalizeNumericString(streamId).toIntOrNull() ?: -1]?.let { return it.url }
        }
        return "$baseUrl/movie/$username/$password/${normalizeNumericString(streamId)}.$ext"
    }

    fun buildSeriesUrl(streamId: String, ext: String): String {
        // Episodes are looked up in the episode index by their stream id.
        getCachedPlaylist()?.let { pl ->
            pl.episodeIndex[normalizeNumericString(streamId).toIntOrNull() ?: -1]?.let { return it.url }
        }
        return "$baseUrl/series/$username/$password/${normalizeNumericString(streamId)}.$ext"
    }

    fun buildTimeshiftUrl(durationMins: Int, streamId: String, startStr: String): String {
        // The catalog path is used only when the live entry has a catchup template. Otherwise the
        // standard timeshift URL is built.
        getCachedPlaylist()?.let { pl ->
            pl.liveIndex[normalizeNumericString(streamId).toIntOrNull() ?: -1]?.catchupTemplate?.let { tmpl ->
                val startTs = try {
                    // startStr is parsed in the default time zone as "yyyy-MM-dd:HH-mm" and
                    // converted to epoch seconds. A parse failure leaves the lambda and falls back
                    // to the standard URL.
                    java.text.SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).parse(startStr)?.let { it.time / 1000 }
                } catch (e: Exception) {
                    null
                } ?: return@let
                // For example, 90 minutes gives 5400 seconds, so the end is start + 5400.
                val durationSecs = durationMins * 60L
                val nowSecs = System.currentTimeMillis() / 1000
                val endSecs = startTs + durationSecs
                // The start time is formatted in UTC as separate date and time fields for the
                // template.
                val utcp = java.text.SimpleDateFormat("yyyy|MM|dd|HH|mm|ss", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.format(Date(startTs * 1000))
                val parts = utcp.split(*charArrayOf())
                // Both the ${name} and {name} placeholder spellings are substituted. The offset is
                // now minus start, in seconds.
                return tmpl
                    .replace("\${start}",     startTs.toString())
                    .replace("{start}",       startTs.toString())
                    .replace("{utc}",         startTs.toString())
                    .replace("\${timestamp}", startTs.toString())
                    .replace("{timestamp}",   startTs.toString())
                    .replace("",              endSecs.toString())
                    .replace("{end}",         endSecs.toString())
                    .replace("{utcend}",      endSecs.toString())
                    .replace("",              nowSecs.toString())
                    .replace("{now}",         nowSecs.toString())
                    .replace("{lutc}",        nowSecs.toString())
                    .replace("\${duration}",  durationSecs.toString())
                    .replace("{duration}",    durationSecs.toString())
                    .replace("\${offset}",    (nowSecs - startTs).toString())
                    .replace("{offset}",      (nowSecs - startTs).toString())
                    .replace("", parts[0]).replace("", parts[1]).replace("", parts[2])
                    .replace("", parts[3]).replace("", parts[4]).replace("", parts[5])
            }
        }
        // Fallback form: /timeshift/user/pass/minutes/startStr/id.
        return "$baseUrl/timeshift/$username/$password/$durationMins/$startStr/${normalizeNumericString(streamId)}" + ""
    }

    // ── helpers ───────────────────────────────────────────────────────────────

    private val apiUrl: String get() = "$baseUrl/player_api.php"

    /**
     * A JSON null decodes to null and becomes an empty list. A mismatched shape throws and also
     * becomes an empty list.
     */
    private fun parseList(json: JsonElement): List<Map<String, Any?>> =
        try { gson.fromJson<List<Map<String, Any?>>>(json, object : TypeToken<List<Map<String, Any?>>>() {}.type) ?: emptyList() }
        catch (e: Exception) { emptyList() }

    /**
     * Same fallback rules as parseList, producing an empty map.
     */
    private fun parseMap(json: JsonElement): Map<String, Any?> =
        try { gson.fromJson<Map<String, Any?>>(json, object : TypeToken<Map<String, Any?>>() {}.type) ?: emptyMap() }
        catch (e: Exception) { emptyMap() }

    companion object {
        /** HTTP statuses treated as authentication failures. */
        val AUTH_FAILURE_CODES = setOf(401, 511, 512)

        /**
         * Turns Gson's Double renderings of ids back into integer text. For example, "123.0"
         * becomes "123", "1.23E5" becomes "123000", and "1.5E-1" stays as it is because it is not
         * whole. Plain integers and non-numeric strings are returned unchanged.
         */
        fun normalizeNumericString(value: Any): String {
            val raw = value.toString()
            // Only a literal ".0" suffix is stripped, so "10.0" becomes "10".
            if (raw.endsWith(".0")) return raw.dropLast(2)
            if (!raw.contains('E') && !raw.contains('e')) return raw
            val d = raw.toDoubleOrNull() ?: return raw
            return if (d % 1.0 == 0.0) d.toLong().toString() else raw
        }
    }
}
