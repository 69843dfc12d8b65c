package app.playlist

import android.util.Log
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

fun parseAttributes(line: String): LinkedHashMap<String, String> {
    val map = LinkedHashMap<String, String>()
    for (m in M3uCatalog.attributePattern.findAll(line)) map[m.groupValues[1].lowercase(Locale.ROOT)] = unescape(m.groupValues[2])
    return map
}

fun nextUniqueId(base: Int, used: HashSet<Int>): Int {
    var id = base
    // If base is already in used, the id moves up by one until add succeeds. After 9,999,999 it
    // wraps to 1.
    while (!used.add(id)) id = if (id >= 9_999_999) 1 else id + 1
    return id
}

/**
 * md5Int is always at least 1, so the result stays in 1..9,999,999. For example, 10,000,000 gives
 * 1 + 1 = 2.
 */
fun stableId(s: String): Int = md5Int(s) % 9_999_999 + 1

fun urlHash(url: String): String {
    val md = MessageDigest.getInstance("SHA-1").digest(url.toByteArray())
    // This keeps the first 16 hex digits, which are the first 8 bytes of the SHA-1 digest.
    return md.joinToString("") { "%02x".format(it) }.take(16)
}

fun extractPath(url: String): String {
    val p = url.trim().substringAfter("://", "").let {
        val slash = it.indexOfFirst { c -> c == '/' || c == '?' || c == '#' }
        if (slash >= 0) it.substring(slash) else ""
    }
    return p.ifEmpty { url }.takeIf { it.length > 1 } ?: url
}

fun formatTimestamp(epochSeconds: Long): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getDefault() }
        .format(Date(epochSeconds * 1000))

fun fetchToFile(url: String, fileName: String, fetch: FetchPolicy): File {
    val context = M3uCatalog.appContext ?: throw IllegalStateException("M3uCatalog.init hiányzik")
    val dir = File(context.filesDir, "m3u").apply { mkdirs() }
    val file = File(dir, fileName)

    if (fetch.offlineOnly) {
        if (!file.exists()) throw FileNotFoundException("Nincs tárolt példány ($fileName)")
        return file
    }

    // A copy under 6 h old is reused without downloading. The optional HEAD check can still fail
    // when the server is down.
    val fresh = file.exists() && System.currentTimeMillis() - file.lastModified() < DISK_REFRESH_INTERVAL
    val preCheck = fetch.checkTimeoutMs
    if (fresh) {
        if (preCheck > 0) {
            checkUrlAvailable(preCheck, url)
        }
        return file
    }

    // The stored copy is used only when offline fallback is allowed and the file exists. Otherwise
    // the original exception is rethrown.
    fun fallback(cause: Exception): File {
        Log.w("M3uCatalog", "Letöltési hiba ($fileName): ${cause.javaClass.simpleName}")
        if (fetch.allowOfflineFallback && file.exists()) return file
        throw cause
    }
    val resp = try {
        executeWithTimeout(Request.Builder().url(url).build(), preCheck)
    } catch (e: Exception) {
        return fallback(e)
    }
    return try {
        resp.use {
            if (!it.isSuccessful) throw HttpStatusException(it.code)
            // The body goes to a .part file first, so a broken copy never overwrites the stored
            // list.
            val tmp = File(dir, "$fileName.part")
            val body = it.body ?: throw IOException("Üres válasz")
            // a streamet nem olvassuk memóriába, közvetlenül fájlba másoljuk
            body.byteStream().use { input -> tmp.outputStream().use { output -> input.copyTo(output) } }
            if (!tmp.renameTo(file)) {
                file.delete()
                tmp.renameTo(file)
            }
            val cutoff = System.currentTimeMillis() - STALE_FILE_AGE
            // Pruning runs after the rename, so the new file has a fresh mtime and is kept.
            dir.listFiles()?.forEach { f -> if (f.lastModified() < cutoff) f.delete() }
        }
        file
    } catch (e: Exception) {
        fallback(e)
    }
}

fun executeWithTimeout(request: Request, timeoutMs: Long): Response {
    if (timeoutMs <= 0) return M3uCatalog.httpClient.newCall(request).execute()
    val call: Call = M3uCatalog.httpClient.newBuilder()
        .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
        .build()
        .newCall(request)
    // The flag separates a watchdog cancel from other IOExceptions, so the cancel is reported as a
    // timeout.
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
        watchdog.cancel(false)
    }.also {
        // The watchdog can fire after execute returns but before it is cancelled. That response is
        // closed and treated as a timeout.
        if (flag.get()) {
            it.close()
            throw SocketTimeoutException("Nincs válasz ${timeoutMs / 1000} mp alatt")
        }
    }
}

fun checkUrlAvailable(timeoutMs: Long, url: String) {
    executeWithTimeout(Request.Builder().url(url).head().build(), timeoutMs).use {
        // Only 5xx counts as unavailable. 4xx and 3xx pass.
        if (it.code >= 500) throw HttpStatusException(it.code)
    }
}

/**
 * 6 h = 21,600,000 ms.
 */
internal const val DISK_REFRESH_INTERVAL = 6L * 3_600_000

/**
 * 14 days = 1,209,600,000 ms.
 */
internal const val STALE_FILE_AGE = 14L * 86_400_000

fun md5Int(s: String): Int {
    val d = MessageDigest.getInstance("MD5").digest(s.toByteArray())
    // Masking the top bit keeps v non-negative. Zero is mapped to 1, so the result is always
    // positive.
    val v = ((d[0].toInt() and 0x7F) shl 24) or
        ((d[1].toInt() and 0xFF) shl 16) or
        ((d[2].toInt() and 0xFF) shl 8) or
        (d[3].toInt() and 0xFF)
    return if (v == 0) 1 else v
}

fun unescape(s: String): String = s
    .replace("&amp;", "&").replace("&quot;", "\"").replace("&#39;", "'")
    .replace("&apos;", "'").replace("&lt;", "<").replace("&gt;", ">")

@Synchronized
fun loadPlaylist(id: String, fetch: FetchPolicy): M3uCatalog {
    val source = PlaylistRegistry.sources[id] ?: error("Ismeretlen M3U-lista: $id")
    // A cache hit requires an equal source, so an edited source reloads.
    M3uCatalog.cache[id]?.let { cached ->
        if (cached.source == source) {
            val preCheck = fetch.checkTimeoutMs
            if (preCheck > 0 && !fetch.offlineOnly) {
                checkUrlAvailable(preCheck, source.url)
            }
            return cached
        }
    }
    val file = fetchToFile(source.url, "list_" + urlHash(source.url) + ".m3u", fetch)
    val playlist = M3uCatalog(source)
    file.bufferedReader().use { playlist.parsePlaylist(it) }

    // Only one playlist stays cached. The EPG data of every other id is cleared.
    val orphans = M3uCatalog.cache.keys.filter { it != id }
    val epg = EpgManager.instance
    orphans.forEach { o -> epg.clear(o) }
    M3uCatalog.cache.clear()
    M3uCatalog.cache[id] = playlist

    // A non-blank epgUrl on the source takes precedence over the playlist's tvgUrl.
    val epgUrl = playlist.source.epgUrl?.takeIf { it.isNotBlank() } ?: playlist.tvgUrl
    epg.startLoading(id, epgUrl)
    return playlist
}
