/*
 * Turns M3U playlist text into live channels, movies and series with their episodes, along with
 * per-kind category lists and id lookup maps. It also downloads list files into an on-disk store
 * and keeps them there. loadPlaylist looks up the registered source and reuses the cached catalog
 * when that source is unchanged. Otherwise it gets a file through fetchToFile, parses it into a
 * new instance, makes that instance the only cached catalog and starts guide loading. Ids come
 * from MD5 hashes of stream paths, series names or group names and move up to the next free value
 * on collision. init must run before any download, because fetchToFile needs appContext.
 */
package app.playlist

import android.content.Context
import android.util.Log
import app.core.LanguageManager
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.SocketTimeoutException
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.ScheduledExecutorService
import okhttp3.OkHttpClient

/**
 * The public collections are assigned at the end of parsePlaylist, after the #EXTINF check. They
 * are still assigned when the list then turns out empty and EmptyPlaylistException is thrown.
 */
class M3uCatalog(val source: Source) {
    /**
     * Set from a #EXTM3U header line; a later header line overwrites it, and it becomes null when
     * no listed address starts with http.
     */
    var tvgUrl: String? = null; private set
    var liveChannels = emptyList<Live>()
    var movieChannels = emptyList<Movie>()
    var seriesChannels = emptyList<Series>()
    /**
     * Each pair is (category id, display name), in the order the category first appeared in the
     * list.
     */
    var liveGroups = emptyList<Pair<String, String>>()
    var movieGroups = emptyList<Pair<String, String>>()
    var seriesGroups = emptyList<Pair<String, String>>()
    var liveIndex = emptyMap<Int, Live>()
    var movieIndex = emptyMap<Int, Movie>()
    var episodeIndex = emptyMap<Int, Episode>()
    var seriesIndex = emptyMap<Int, Series>()

    @Throws(EmptyPlaylistException::class, InvalidPlaylistException::class)
    fun parsePlaylist(reader: BufferedReader) {
        val live = mutableListOf<Live>()
        val movieList = mutableListOf<Movie>()
        val episodes = mutableListOf<Episode>()
        // Series id to (title, logo, category id), all taken from the first episode seen for that
        // series.
        val seriesNames = LinkedHashMap<Int, Triple<String, String, String>>()
        val movieCategories = LinkedHashMap<String, String>()
        val liveCategories = LinkedHashMap<String, String>()
        val seriesCategories = LinkedHashMap<String, String>()
        val liveIds = HashSet<Int>()
        val movieIds = HashSet<Int>()
        val episodeIds = HashSet<Int>()
        val seriesIds = HashSet<Int>()
        // The key is the trimmed, lowercased series name, so "Show" and "SHOW " share one series
        // id.
        val seriesNameToId = HashMap<String, Int>()
        val categoryIds = HashSet<String>()
        // Running count of episodes per series, used as the episode number when a title carries
        // none.
        val seriesEpisodeCount = HashMap<Int, Int>()
        val defaultCategory = LanguageManager.getString(2131821155)
        // Keyed "KIND|name", so the same group name gets separate ids for live, movie and episode
        // entries.
        val categoryCache = HashMap<String, String>()
        var extinfSeen = false
        var pendingAttrs: Map<String, String>? = null
        // Comes from #EXTGRP and is only used when group-title is missing or blank; it is cleared
        // after each URL line.
        var pendingGroupTag: String? = null
        var pendingTitle = ""
        reader.lineSequence().forEach { raw ->
            val line = raw.trim().trimStart('\uFEFF')
            if (line.isEmpty()) return@forEach
            when {
                line.startsWith("#EXTM3U", ignoreCase = true) -> {
                    // gyakori: #EXTM3U url-tvg / x-tvg-url / tvg-url
                    val attrs = M3uCatalog.parseAttributes(line)
                    val raw = attrs["url-tvg"] ?: attrs["x-tvg-url"] ?: attrs["tvg-url"]
                    tvgUrl = raw?.split(',')?.map { it.trim() }?.firstOrNull { it.startsWith("http", true) }
                }
                line.startsWith("#EXTINF", ignoreCase = true) -> {
                    pendingAttrs = M3uCatalog.parseAttributes(line)
                    // az első, idézőjelen kívüli vessző UTÁNI rész a cím (az attribútumokban is lehet vessző)
                    var inQuote = false
                    var t = ""
                    // Example: #EXTINF:-1 group-title="A, B",News gives the title "News", because
                    // the comma inside the quotes is skipped.
                    for (i in line.indices) {
                        val c = line[i]
                        if (c == '"') inQuote = !inQuote
                        else if (c == ',' && !inQuote) { t = line.substring(i + 1).trim(); break }
                    }
                    pendingTitle = M3uCatalog.unescape(t)
                    extinfSeen = true
                }
                line.startsWith("#EXTGRP:", ignoreCase = true) -> pendingGroupTag = line.substringAfter(':').trim()
                // Any other directive, such as player options, is skipped without clearing the
                // pending entry.
                line.startsWith("#") -> Unit
                pendingAttrs != null -> {
                    val attrs = pendingAttrs!!
                    // Precedence is a non-blank group-title, then #EXTGRP, then the empty string,
                    // which categoryId later maps to the default category name.
                    val group = attrs["group-title"]?.trim()?.takeIf { it.isNotEmpty() } ?: pendingGroupTag ?: ""
                    // Falls back from the title to tvg-name and then to the last URL segment.
                    val name = pendingTitle.ifEmpty { attrs["tvg-name"] ?: "" }
                        .ifEmpty { line.substringAfterLast('/') }
                    val tvgId = attrs["tvg-id"].orEmpty()
                    val logoUrl = attrs["tvg-logo"].orEmpty()
                    // A hostot és a query-t levágjuk, csak az útvonal marad.
                    val afterHost = "/" + line.substringAfter("://").substringAfter('/', "").substringBefore('?')
                    val fileName = afterHost.substringAfterLast('/')
                    // Example: "12.MKV" gives "mkv"; the extension is cut to at most five
                    // characters.
                    val ext = if (fileName.contains('.')) {
                        fileName.substringAfterLast('.').lowercase().take(5)
                    } else ""
                    val urlLower = afterHost.lowercase()
                    // típus az útvonal, a tvg-id és a csoportnév alapján
                    val groupLower = group.lowercase()
                    val isVideo = ext in videoExtensions
                    val isEpPattern = episodePattern.containsMatchIn(name) || altEpisodePattern.containsMatchIn(name)
                    // Path segments decide first, then tvg-id prefixes, then group keywords, then
                    // the extension. Example: group "Filmek", file "a.mkv" and title "Show S01E02"
                    // match "film", a video extension and the episode pattern, so the entry
                    // becomes an EPISODE.
                    val kind = when {
                        urlLower.contains("/series/") -> StreamKind.EPISODE
                        urlLower.contains("/movie/") || urlLower.contains("/movies/") -> StreamKind.MOVIE
                        urlLower.contains("/live/") -> StreamKind.LIVE
                        tvgId.startsWith("vod-e-") -> StreamKind.EPISODE
                        tvgId.startsWith("vod-m-") -> StreamKind.MOVIE
                        // sorozat-csoport + videofájl / epizódminta / vod → epizód
                        seriesKeywords.containsMatchIn(groupLower) && (isVideo || isEpPattern || vodPattern.containsMatchIn(groupLower)) -> StreamKind.EPISODE
                        movieKeywords.containsMatchIn(groupLower) && isVideo -> if (isEpPattern) StreamKind.EPISODE else StreamKind.MOVIE
                        vodPattern.containsMatchIn(groupLower) -> if (isEpPattern) StreamKind.EPISODE else StreamKind.MOVIE
                        isVideo -> if (isEpPattern) StreamKind.EPISODE else StreamKind.MOVIE
                        else -> StreamKind.LIVE
                    }
                    when (kind) {
                        StreamKind.LIVE -> {
                            // The id is hashed from "l:" plus the URL path and query, so it stays
                            // the same across reloads unless an earlier entry takes that value
                            // first.
                            val id = M3uCatalog.nextUniqueId(M3uCatalog.stableId("l:${M3uCatalog.extractPath(line)}"), liveIds)
                            // The guide id falls back from tvg-id to tvg-name and then to the
                            // display name.
                            val epgId = tvgId.ifEmpty { attrs["tvg-name"].orEmpty() }.ifEmpty { name }
                            val cat = attrs["catchup"] ?: attrs["catchup-type"] ?: ""
                            val catLower = cat.lowercase()
                            // catchup-URL: append = stream-URL + forrás, shift/timeshift = ?utc=/&utc= paraméter
                            var catchupUrl = attrs["catchup-source"]?.takeIf { it.isNotBlank() }?.let {
                                if (catLower == "append") line + it else it
                            } ?: if (catLower == "shift" || catLower == "timeshift") {
                                line + (if ('?' in line) "&" else "?") + "utc={utc}&lutc={lutc}"
                            } else null
                            // Non-numeric or missing values give 0.
                            val days = (attrs["catchup-days"] ?: attrs["tvg-rec"] ?: attrs["timeshift"])
                                ?.trim()?.toIntOrNull() ?: 0
                            // A catch-up URL with no positive day count gets 7 days.
                            val catchupDays = if (catchupUrl != null && days <= 0) 7 else days
                            live.add(
                                Live(id, name, logoUrl, epgId,
                                    categoryId(categoryCache, categoryIds, defaultCategory, StreamKind.LIVE, group, liveCategories),
                                    line, catchupUrl, catchupDays)
                            )
                        }
                        StreamKind.MOVIE -> {
                            // Example: "Film (2019)" gives "2019". Only a 19xx or 20xx year at the
                            // end of the title counts; otherwise the year is empty.
                            val year = yearPattern.find(name)?.groupValues?.get(1).orEmpty()
                            // URL-alapú stabil azonosító
                            val id = M3uCatalog.nextUniqueId(M3uCatalog.stableId("m:${M3uCatalog.extractPath(line)}"), movieIds)
                            val movieCategory =
                                categoryId(categoryCache, categoryIds, defaultCategory, StreamKind.MOVIE, group, movieCategories)
                            movieList.add(Movie(id, name, year, logoUrl, movieCategory, line, ext.ifEmpty { "mp4" }))
                        }
                        StreamKind.EPISODE -> {
                            // Example: "Show.Name - S02E05" gives group 1 "Show.Name", season 2
                            // and episode 5. The other pattern handles forms such as "Show 1x03".
                            val m = episodePattern.find(name) ?: altEpisodePattern.find(name)
                            // sorozatnév: a cím mintájának első csoportja, a széleiről levágott elválasztókkal
                            val seriesName = m?.groupValues?.get(1)?.trim()
                                ?.trim('.', ' ', '-', '\u2013', '|', ':')?.takeIf { it.isNotBlank() } ?: name
                            val key = seriesName.trim().lowercase()
                            val seriesId = seriesNameToId.getOrPut(key) {
                                M3uCatalog.nextUniqueId(M3uCatalog.stableId("s:$key"), seriesIds)
                            }
                            // Incremented for every episode of the series, including those whose
                            // number comes from the title.
                            val realEpisode = (seriesEpisodeCount[seriesId] ?: 0) + 1
                            seriesEpisodeCount[seriesId] = realEpisode
                            val se = m?.groupValues?.get(2)?.toIntOrNull() ?: 1
                            // Example: the third episode of a series with no SxxEyy in its title
                            // becomes season 1, episode 3.
                            val ep = m?.groupValues?.get(3)?.toIntOrNull() ?: realEpisode
                            val seriesCategory =
                                categoryId(categoryCache, categoryIds, defaultCategory, StreamKind.EPISODE, group, seriesCategories)
                            // putIfAbsent makes the first episode's name, logo and category win
                            // for the whole series.
                            seriesNames.putIfAbsent(seriesId, Triple(seriesName.trim(), logoUrl, seriesCategory))
                            val epId = M3uCatalog.nextUniqueId(M3uCatalog.stableId("e:${M3uCatalog.extractPath(line)}"), episodeIds)
                            episodes.add(
                                Episode(epId, seriesId, se, ep, name, logoUrl, line, ext.ifEmpty { "mp4" })
                            )
                        }
                    }
                    // Clearing these makes further URL lines without a new #EXTINF be ignored.
                    pendingAttrs = null
                    pendingGroupTag = null
                }
            }
        }
        // A text with URL lines but no #EXTINF entry is rejected as not being an M3U list.
        if (!extinfSeen) throw InvalidPlaylistException("A letöltött tartalom nem M3U lejátszási lista")
        liveChannels = live
        movieChannels = movieList
        // Sorozat = epizódok sorozat-azonosítóra csoportosítva.
        val seriesById = episodes.groupBy { it.seriesId }
        seriesChannels = seriesById.map { (id, eps) ->
            val (title, logo, seriesCategoryId) = seriesNames[id] ?: Triple("?", "", "")
            val series = Series(
                id,
                title,
                logo.ifEmpty { eps.firstOrNull { it.logo.isNotEmpty() }?.logo ?: "" },
                seriesCategoryId,
                eps.sortedWith(compareBy(Episode::season, Episode::episode))
            )
            series
        }.sortedBy { it.name }
        liveGroups = liveCategories.map { Pair(it.key, it.value) }
        movieGroups = movieCategories.map { Pair(it.key, it.value) }
        seriesGroups = seriesCategories.map { Pair(it.key, it.value) }
        liveIndex = liveChannels.associateBy { it.id }
        movieIndex = movieChannels.associateBy { it.id }
        episodeIndex = episodes.associateBy { it.id }
        seriesIndex = seriesChannels.associateBy { it.id }
        Log.i("M3uCatalog", "Lista ${source.id}: ${liveChannels.size} élő, ${movieChannels.size} film, " +
                "${seriesChannels.size} sorozat (${episodes.size} rész)")
        // The check counts episodes directly, so a list of episodes alone is not treated as empty.
        if (liveChannels.isEmpty() && movieChannels.isEmpty() && episodes.isEmpty())
            throw EmptyPlaylistException("A lejátszási lista üres")
    }

    // Csoportnévhez (üres csoportnál az alapértelmezett névhez) típusonként külön sávba eső, egyedi azonosító
    fun categoryId(
        cache: HashMap<String, String>,
        usedIds: HashSet<String>,
        defaultName: String,
        kind: StreamKind,
        group: String,
        categories: LinkedHashMap<String, String>,
    ): String {
        val categoryName = if (!group.isBlank()) group else defaultName
        // The cache key keeps the original case, while the hash below uses the lowercased name.
        val cached = cache[kind.name + "|" + categoryName]
        if (cached != null) return cached
        // The modulo gives 0 to 8,999,999, so each kind starts in its own band. Example: md5Int
        // 123,456,789 gives 6,456,789, which is 16,456,789 for LIVE.
        val base = when (kind) {
            StreamKind.LIVE -> 10000000
            StreamKind.MOVIE -> 20000000
            StreamKind.EPISODE -> 30000000
        }
        var id = M3uCatalog.md5Int(categoryName.lowercase()) % 9000000 + base
        // usedIds is shared across kinds, so "News" and "NEWS" hash alike and the second one moves
        // to the next free id.
        while (!usedIds.add(id.toString())) id++
        categories[id.toString()] = categoryName
        cache["${kind.name}|$categoryName"] = id.toString()
        return id.toString()
    }

    companion object {
        /**
         * Set by init; fetchToFile throws IllegalStateException while it is null.
         */
        @Volatile
        var appContext: Context? = null

        /**
         * Only double-quoted values match; unquoted attributes such as tvg-id=5 are not read.
         */
        val attributePattern = Regex("([A-Za-z0-9_-]+)=\"([^\"]*)\"")
        val yearPattern = Regex("[(\\[]?\\b((?:19|20)\\d{2})\\b[)\\]]?\\s*$")
        val episodePattern = Regex(
            "^(.*?)[\\s._\\-\u2013|:]*\\bS(\\d{1,2})\\s*[._\\- ]?\\s*E(\\d{1,4})\\b",
            RegexOption.IGNORE_CASE
        )
        val altEpisodePattern = Regex("^(.*?)[\\s._\\-\u2013|:]+(\\d{1,2})x(\\d{1,4})\\b", RegexOption.IGNORE_CASE)
        /**
         * Plain substring matching, so these words also match inside longer group names.
         */
        val seriesKeywords = Regex(
            "series|serie|serien|seriale|seri\u00e1l|serial|sorozat|\u0441\u0435\u0440\u0438\u0430\u043b|\u0441\u0435\u0440\u0456\u0430\u043b|serije|tv shows|tvshows",
            RegexOption.IGNORE_CASE
        )
        val movieKeywords = Regex(
            "movie|film|cinema|kino|\u0444\u0456\u043b\u044c\u043c|\u0444\u0438\u043b\u044c\u043c",
            RegexOption.IGNORE_CASE
        )
        val vodPattern = Regex("\\bvod\\b", RegexOption.IGNORE_CASE)
        val videoExtensions = setOf(
            "mp4", "mkv", "avi", "mov", "m4v", "wmv", "flv", "webm", "mpg", "mpeg", "divx", "xvid", "3gp"
        )
        /**
         * After loadPlaylist this holds at most one catalog, because it is cleared before the new
         * one is stored.
         */
        val cache = HashMap<String, M3uCatalog>()

        val httpClient by lazy { PlaylistAccess(0)() as OkHttpClient }

        val timeoutScheduler by lazy { PlaylistAccess(1)() as ScheduledExecutorService }

        /**
         * Keys are lowercased and values unescaped; a repeated key keeps its last value.
         */
        fun parseAttributes(line: String): LinkedHashMap<String, String> {
            val map = LinkedHashMap<String, String>()
            for (m in M3uCatalog.attributePattern.findAll(line)) map[m.groupValues[1].lowercase(Locale.ROOT)] = unescape(m.groupValues[2])
            return map
        }

        /**
         * Linear probing from base. Example: if 42 is taken and 43 is free, the result is 43. Past
         * 9,999,999 it wraps to 1.
         */
        fun nextUniqueId(base: Int, used: HashSet<Int>): Int {
            var id = base
            while (!used.add(id)) id = if (id >= 9_999_999) 1 else id + 1
            return id
        }

        /**
         * md5Int is at least 1, so the result is always between 1 and 9,999,999.
         */
        fun stableId(s: String): Int = md5Int(s) % 9_999_999 + 1

        /**
         * The first 16 hex characters, that is 8 bytes of the SHA-1, of the URL.
         */
        fun urlHash(url: String): String {
            val md = MessageDigest.getInstance("SHA-1").digest(url.toByteArray())
            return md.joinToString("") { "%02x".format(it) }.take(16)
        }

        fun extractPath(url: String): String {
            val p = url.trim().substringAfter("://", "").let {
                val slash = it.indexOfFirst { c -> c == '/' || c == '?' || c == '#' }
                if (slash >= 0) it.substring(slash) else ""
            }
            return p.ifEmpty { url }.takeIf { it.length > 1 } ?: url
        }

        /**
         * Formats in the device's default time zone.
         */
        fun formatTimestamp(epochSeconds: Long): String =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getDefault() }
                .format(Date(epochSeconds * 1000))

        fun fetchToFile(url: String, fileName: String, fetch: FetchPolicy): File {
            val context = M3uCatalog.appContext ?: throw IllegalStateException("M3uCatalog.init hiányzik")
            val dir = File(context.filesDir, "m3u").apply { mkdirs() }
            val file = File(dir, fileName)

            // Offline-only mode never touches the network; with no stored copy it throws
            // FileNotFoundException.
            if (fetch.offlineOnly) {
                if (!file.exists()) throw FileNotFoundException("Nincs tárolt példány ($fileName)")
                return file
            }

            // A copy younger than six hours is used without downloading. The optional HEAD check
            // can still throw, and that error is not routed to fallback.
            val fresh = file.exists() && System.currentTimeMillis() - file.lastModified() < DISK_REFRESH_INTERVAL
            val preCheck = fetch.checkTimeoutMs
            if (fresh) {
                if (preCheck > 0) {
                    checkUrlAvailable(preCheck, url)
                }
                return file
            }

            // A failed download returns a stale copy only when offline fallback is allowed;
            // otherwise the original exception is rethrown.
            fun fallback(cause: Exception): File {
                Log.w("M3uCatalog", "Letöltési hiba ($fileName): ${cause.javaClass.simpleName}")
                if (fetch.allowOfflineFallback && file.exists()) return file
                throw cause
            }
            val resp = try {
                // The same timeout also bounds the download request; 0 means no watchdog.
                executeWithTimeout(Request.Builder().url(url).build(), preCheck)
            } catch (e: Exception) {
                return fallback(e)
            }
            return try {
                resp.use {
                    if (!it.isSuccessful) throw HttpStatusException(it.code)
                    // Writing to a .part file first keeps an interrupted download from replacing
                    // the stored copy.
                    val tmp = File(dir, "$fileName.part")
                    val body = it.body ?: throw IOException("Üres válasz")
                    // a streamet nem olvassuk memóriába, közvetlenül fájlba másoljuk
                    body.byteStream().use { input -> tmp.outputStream().use { output -> input.copyTo(output) } }
                    // When renaming over an existing file fails, the target is deleted and the
                    // rename is tried again.
                    if (!tmp.renameTo(file)) {
                        file.delete()
                        tmp.renameTo(file)
                    }
                    // Deletes every file in the m3u directory, including other lists' copies, that
                    // is older than 14 days; the file just written is new.
                    val cutoff = System.currentTimeMillis() - STALE_FILE_AGE
                    dir.listFiles()?.forEach { f -> if (f.lastModified() < cutoff) f.delete() }
                }
                file
            } catch (e: Exception) {
                fallback(e)
            }
        }

        fun executeWithTimeout(request: Request, timeoutMs: Long): Response {
            // A connect timeout alone does not limit the whole call, so a scheduled watchdog
            // cancels the call after timeoutMs.
            if (timeoutMs <= 0) return M3uCatalog.httpClient.newCall(request).execute()
            val call: Call = M3uCatalog.httpClient.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request)
            // The flag tells a watchdog cancellation apart from other I/O errors, which are
            // rethrown unchanged.
            val flag = AtomicBoolean(false)
            val watchdog = M3uCatalog.timeoutScheduler.schedule(Runnable {
                flag.set(true)
                call.cancel()
            }, timeoutMs, TimeUnit.MILLISECONDS)
            return try {
                call.execute()
            } catch (e: IOException) {
                if (flag.get()) throw SocketTimeoutException("Nincs válasz ${timeoutMs / 1000} mp alatt") else throw e
            } finally {
                // cancel(false) stops a watchdog that has not run yet, without interrupting one
                // that is running.
                watchdog.cancel(false)
            }.also {
                // Covers the watchdog firing just as execute returned: the response is closed and
                // the call still counts as a timeout.
                if (flag.get()) {
                    it.close()
                    throw SocketTimeoutException("Nincs válasz ${timeoutMs / 1000} mp alatt")
                }
            }
        }

        /**
         * Only 5xx status codes count as unavailable; a 404 or 405 passes.
         */
        fun checkUrlAvailable(timeoutMs: Long, url: String) {
            executeWithTimeout(Request.Builder().url(url).head().build(), timeoutMs).use {
                if (it.code >= 500) throw HttpStatusException(it.code)
            }
        }

        /**
         * 6 hours, which is 21,600,000 ms.
         */
        internal const val DISK_REFRESH_INTERVAL = 6L * 3_600_000

        /**
         * 14 days, which is 1,209,600,000 ms.
         */
        internal const val STALE_FILE_AGE = 14L * 86_400_000

        fun md5Int(s: String): Int {
            val d = MessageDigest.getInstance("MD5").digest(s.toByteArray())
            // Reads the first four digest bytes big-endian with the top bit cleared, giving a
            // value from 0 to 2^31-1. Example: bytes 81 00 00 05 in hex give 16,777,221.
            val v = ((d[0].toInt() and 0x7F) shl 24) or
                ((d[1].toInt() and 0xFF) shl 16) or
                ((d[2].toInt() and 0xFF) shl 8) or
                (d[3].toInt() and 0xFF)
            // 0 becomes 1, so callers never get zero.
            return if (v == 0) 1 else v
        }

        /**
         * &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
         */
        fun unescape(s: String): String = s
            .replace("&quot;", "\"").replace("&#39;", "'")
            .replace("&apos;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")

        @JvmStatic
        @Synchronized
        fun loadPlaylist(id: String, fetch: FetchPolicy): M3uCatalog {
            // An unknown id throws IllegalStateException.
            val source = PlaylistRegistry.sources[id] ?: error("Ismeretlen M3U-lista: $id")
            M3uCatalog.cache[id]?.let { cached ->
                if (cached.source == source) {
                    val preCheck = fetch.checkTimeoutMs
                    // On a cache hit the server is still HEAD-checked unless the policy is
                    // offline-only.
                    if (preCheck > 0 && !fetch.offlineOnly) {
                        checkUrlAvailable(preCheck, source.url)
                    }
                    return cached
                }
            }
            // The file name comes from the URL hash, so a changed URL gets its own stored file.
            val file = fetchToFile(source.url, "list_" + urlHash(source.url) + ".m3u", fetch)
            val playlist = M3uCatalog(source)
            // Parsing happens before the cache changes, so a parse failure leaves the previous
            // catalog cached.
            file.bufferedReader().use { playlist.parsePlaylist(it) }

            // Only one catalog is kept, so the guide data of every other list is cleared.
            val orphans = M3uCatalog.cache.keys.filter { it != id }
            val epg = EpgParser
            orphans.forEach { o -> epg.clear(o) }
            M3uCatalog.cache.clear()
            M3uCatalog.cache[id] = playlist

            // The source's guide address wins when it is not blank; otherwise the #EXTM3U header
            // address is used.
            val epgUrl = playlist.source.epgUrl?.takeIf { it.isNotBlank() } ?: playlist.tvgUrl
            epg.startLoading(id, epgUrl)
            return playlist
        }

        /** Must run once at start-up: the list files live under the app's files directory. */
        fun init(context: Context) {
            appContext = context.applicationContext
        }

        /**
         * Loads list [id] from [url], registering the address first when it is new. With several
         * addresses a stored copy is HEAD-checked, so a dead server is not hidden by its copy.
         */
        fun loadFromUrl(id: String, url: String, epgUrl: String?, multi: Boolean): M3uCatalog {
            val known = PlaylistRegistry.sources[id]
            if (known == null || known.url != url || known.epgUrl != epgUrl) {
                // A changed address or guide drops the loaded catalog and guide of this list.
                if (known != null) synchronized(M3uCatalog) { cache.remove(id); EpgParser.clear(id) }
                // An existing name is kept; a new source is named after its id.
                PlaylistRegistry.sources[id] = Source(id, known?.name ?: id, url, epgUrl)
            }
            return loadPlaylist(id, FetchPolicy(false, false, if (multi) 8000L else 0L))
        }

    }
}
