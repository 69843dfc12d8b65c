package app.cast

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import app.auth.AnyValue
import app.auth.ObjectValue
import app.auth.ResolveResult
import app.auth.SerializableValue
import app.auth.SortOrder
import app.auth.SubtitleLookup
import kotlin.NoWhenBranchMatchedException as UnknownSortException
import coil.memory.MemoryCache.Key as CacheRequest
import coil.memory.MemoryCache.Value as CacheResult
import okio.ByteString
import okio.ByteString.Companion.toByteString
import okio.Path as HttpUrl2
import okio.Path.Companion.toPath
import coil.request.ImageRequest as RequestKey
import java.io.File
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Provider
import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import androidx.emoji2.text.DefaultEmojiCompatConfig
import com.google.crypto.tink.subtle.EngineWrapper

/**
 * Bundles text and metadata helpers for media titles in the companion with instance methods for
 * image-request hashing and equality and a crypto factory whose result type is chosen by kind.
 */
class MediaParser(val kind: Int) : DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper(),
    EngineWrapper<Any> {
    companion object {
        var instance: MediaParser? = null

        fun toByteString(bytes: ByteArray): ByteString {
            val length = bytes.size
            return bytes.toByteString(0, length)
        }

        fun firstPositiveInt(vararg values: Any?): Int? =
            values.mapNotNull { o ->
                (o?.toString()?.trim())?.toDoubleOrNull()?.toInt()
            }.firstOrNull { it > 0 }

        /**
         * Whitespace is trimmed before slashes, so "/a/b/ " and "a/b" compare equal. Slashes
         * inside the path still count.
         */
        fun equalsIgnoreSlashes(a: String, b: String): Boolean {
            return a.trim().trim('/') == b.trim().trim('/')
        }

        fun extractYear(vararg values: Any?): Int? {
            // The lookarounds stop a year from being cut out of a longer digit run. "Released
            // 1999-05-01" yields 1999, while "12019" yields nothing. Values are tried in order,
            // and the first one that contains a match decides the result.
            val regex = Pattern.compile("(?<!\\d)((?:19|20)\\d{2})(?!\\d)")
            values.forEach { raw ->
                val text = raw?.toString().orEmpty()
                val matcher = regex.matcher(text)
                if (matcher.find()) {
                    return matcher.group(1)?.toInt()
                }
            }
            return null
        }

        /**
         * The ampersand must be replaced first; otherwise the "&" inside the entities added
         * afterwards would be escaped a second time.
         */
        fun escapeXml(s: String) = s
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")

        /**
         * Only the last path segment is checked, and case is ignored, so "A.CLASS" counts as a
         * class path.
         */
        fun isNotClassPath(path: HttpUrl2): Boolean {
            return !path.name.endsWith(".class", ignoreCase = true)
        }

        /**
         * Builds one preference key per server type, for example "kiwo_server_last_3" for type 3;
         * the manual key follows the same scheme.
         */
        fun lastServerKey(type: Int) = "kiwo_server_last_$type"
        fun manualServerKey(type: Int) = "kiwo_server_manual_$type"
        fun parseDurationMillis(label: String?): Long? {
            // An hours field is required, so "02:03" does not match. The fractional part is
            // matched but never added. For example, "1:02:03.5" gives (3600 + 120 + 3) * 1000 =
            // 3723000.
            val regex = Pattern.compile("(\\d+):(\\d{1,2}):(\\d{1,2})(?:\\.(\\d+))?")
            if (label != null) {
                val m = regex.matcher(label)
                if (m.find()) {
                    val hours = m.group(1)
                    val minutes = m.group(2)
                    val seconds = m.group(3)
                    return ((hours.toLong() * 3600) + (minutes.toLong() * 60) + seconds.toLong()) * 1000
                }
            }
            return null
        }

        fun extractTagContent(xml: String, tag: String): String? {
            // The tag is inserted into the regex as is, and the opening tag must have no
            // attributes. The non-greedy group with DOTALL returns the first element's content,
            // trimmed, even across newlines.
            val regex = Pattern.compile("<${tag}>(.*?)</${tag}>", Pattern.DOTALL)
            val matcher = regex.matcher(xml)
            return if (matcher.find()) matcher.group(1)?.trim() else null
        }

        fun cleanTitle(raw: String): String {
            val trimmed = raw.trim()
            // Steps applied in order: strip a short leading bracket or a 2–3 letter prefix
            // followed by a separator, remove all bracketed text and a "(yyyy)" year, remove
            // quality and language words, then collapse runs of whitespace. For example, "EN | The
            // Movie [1080p] (2010) HD" becomes "The Movie".
            val cleaned = Pattern.compile("^\\s*(\\[[^\\]]{1,12}\\]|[A-Z]{2,3}\\s*[|:\\-–]\\s+)").matcher(trimmed).replaceAll("")
                .let { Pattern.compile("\\[[^\\]]*\\]").matcher(it).replaceAll("") }
                .let { Pattern.compile("\\((?:19|20)\\d{2}\\)").matcher(it).replaceAll("") }
                .let { Pattern.compile("\\b(?:4K|UHD|FHD|HD|SD|HEVC|H\\.?26[45]|MULTI|DUAL|HUN|ENG)\\b", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).matcher(it).replaceAll("") }
                .let { Pattern.compile("\\s+").matcher(it).replaceAll(" ") }
                .trim()
            // Strips trailing separators. If nothing is left, as with "[HD]", the trimmed raw
            // title is returned instead.
            return Pattern.compile("[\\s\\-–|:]+$").matcher(cleaned).replaceAll("")
                .trim()
                .ifEmpty { raw.trim() }
        }

        fun decodeBase64(s: String): ByteString? {

            // Trailing padding and whitespace are dropped before sizing. Whitespace inside the
            // string still counts toward limit, so the buffer can be larger than the decoded
            // output.
            var limit = s.length

            while (limit > 0) {
                val c = s[limit - 1]

                if (c == '=' || c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                    limit--
                } else {
                    break
                }
            }

            // Each base64 digit carries 6 bits, so "TWFu" (limit 4) sizes the buffer at 3 bytes.
            val shortLimit = (limit * 6L / 8L).toInt()

            val bytes = ByteArray(shortLimit)

            var inCount = 0
            var outCount = 0
            var word = 0

            var i = 0
            while (i < limit) {
                val c = s[i].code
                val bits = when (c) {
                    in 65..90 -> c - 65
                    in 97..122 -> c - 71 // 'a'..'z' map to 26..51
                    in 48..57 -> c - -4 // '0'..'9' map to 52..61
                    // Both the standard alphabet ('+', '/') and the URL-safe alphabet ('-', '_')
                    // are accepted for values 62 and 63.
                    43, 45 -> 62
                    47, 95 -> 63
                    10, 13, 32, 9 -> {
                        // Ignore CR, LF, Tab and Space characters
                        i += 1
                        continue
                    }
                    else -> return null
                }

                // word accumulates 6 bits per digit, and after every fourth digit its low 24 bits
                // are written out as three bytes. Higher bits shift out of the bytes taken, so
                // word never has to be reset.
                word = word shl 6 or bits
                inCount++
                if (inCount % 4 == 0) {
                    bytes[outCount++] = (word shr 16).toByte()
                    bytes[outCount++] = (word shr 8).toByte()
                    bytes[outCount++] = word.toByte()
                }

                i++
            }

            when (inCount % 4) {
                1 -> {
                    // One digit extra. 1 leftover digit is unrepresentable.
                    return null
                }

                2 -> {
                    // Two digits extra. 12 bits to be read, 8 of them will be written, 4 discarded.
                    bytes[outCount++] = (word shl 12 shr 16).toByte()
                }

                // For example, "TWE" leaves 18 bits, and shifting by 6 produces the bytes 0x4D
                // 0x61, which is "Ma".
                3 -> {
                    // Three digits extra. 18 bits to be read, 16 of them will be written, 2 discarded.
                    word = word shl 6
                    bytes[outCount++] = (word shr 16).toByte()
                    bytes[outCount++] = (word shr 8).toByte()
                }
            }

            // The array is trimmed when internal whitespace made the initial size estimate too
            // large.
            return if (outCount == bytes.size) {
                bytes.toByteString()
            } else {
                bytes.copyOf(outCount).toByteString()
            }
        }

        fun decodeHex(s: String): ByteString {
            // An odd length fails here with IllegalArgumentException, and any non-hex digit fails
            // in HexDecoder.
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }

            val result = ByteArray(s.length / 2)

            var i = 0

            while (i < result.size) {
                val high = HexDecoder.decodeHexDigit(s[i * 2]) shl 4
                val low = HexDecoder.decodeHexDigit(s[i * 2 + 1])
                // Example: "4a" gives (4 shl 4) + 10 = 74.
                result[i] = (high + low).toByte()
                i++
            }

            return result.toByteString()
        }
        fun encodeUtf8(text: String): ByteString {
            val bytes = text.toByteArray(Charsets.UTF_8)
            val byteString = bytes.toByteString()
            return byteString
        }

        /**
         * Skips blanks and the literal text "null", so (null, " ", "null", "X") gives "X". If no
         * value qualifies, the result is an empty string.
         */
        fun firstNonEmpty(vararg values: Any?): String =
            values.map { it?.toString()?.trim().orEmpty() }
                .firstOrNull { it.isNotEmpty() && it != "null" }
                .orEmpty()
        fun buildEpisode(seriesName: String?, series: Map<String, Any?>?, episode: Map<String, Any?>): SubtitleLookup {
            // Title candidates are series o_name, then seriesName, then series name. The year may
            // also come from seriesName when the series map has no release fields.
            val title = firstNonEmpty(series?.get("o_name"), seriesName, series?.get("name"))
            val year = extractYear(series?.get("releaseDate"), series?.get("release_date"), series?.get("year"), seriesName)
            return SubtitleLookup(
                title = cleanTitle(title),
                year = year,
                tmdbId = firstPositiveInt(series?.get("tmdb"), series?.get("tmdb_id")),
                imdbId = extractImdbId(series?.get("imdb_id")),
                season = firstPositiveInt(episode["season"]),
                episode = firstPositiveInt(episode["episode_num"], episode["episode"])
            )
        }

        fun buildMovie(movie: Map<String, Any?>): SubtitleLookup {
            val title = firstNonEmpty(movie["name"])
            // The year is read from the raw title before cleanTitle runs, because cleanTitle
            // removes a "(2010)" suffix that may be the only year available.
            val year = extractYear(movie["year"], title)
            return SubtitleLookup(
                title = cleanTitle(title),
                year = year,
                tmdbId = firstPositiveInt(movie["tmdb"], movie["tmdb_id"]),
                imdbId = extractImdbId(movie["imdb_id"])
            )
        }
        /**
         * Uses okio's toPath; when normalize is true, "." and ".." segments are resolved where
         * possible.
         */
        fun parseUrl(s: String, normalize: Boolean): HttpUrl2? {
            return s.toPath(normalize)
        }

        /**
         * Passes normalize as false, so the path keeps the File's string form exactly.
         */
        fun parseFile(file: File): HttpUrl2? {
            return parseUrl(file.toString(), false)
        }

        fun extractImdbId(vararg values: Any?): String? {
            // The first run of 5–9 digits in any value gets the "tt" prefix, so "tt0111161" and
            // "0111161" both give "tt0111161".
            val regex = Pattern.compile("(\\d{5,9})")
            values.forEach { raw ->
                val text = raw?.toString().orEmpty()
                val matcher = regex.matcher(text)
                if (matcher.find()) return "tt" + matcher.group(1)
            }
            return null
        }

    }
    /**
     * Non-request values fall back to hashCode, with 0 for null. Image requests are hashed from
     * the same fields that areEquivalent compares, apart from transformations, so requests it
     * treats as equal still produce equal hashes.
     */
    fun computeHash(value: Any?): Int {
        if (value !is RequestKey) {
            return value?.hashCode() ?: 0
        }
        var result = value.context.hashCode() * 31
        // 923521 is 31^4 and 961 is 31^2, which keeps the 31-based mixing while accounting for
        // fields that are not hashed.
        result = (value.data.hashCode() + result) * 923521
        result = (value.bitmapConfig.hashCode() + result) * 961
        // the transformations always contribute a fixed hash of 1
        result = (value.headers.hashCode() + (1 + result) * 31) * 31
        result = ((((result + value.allowConversionToBitmap.hashCode()) * 31 + value.allowHardware.hashCode()) * 31 +
            value.allowRgb565.hashCode()) * 31 + value.premultipliedAlpha.hashCode()) * 31
        result = (value.memoryCachePolicy.hashCode() + result) * 31
        result = (value.diskCachePolicy.hashCode() + result) * 31
        result = (value.networkCachePolicy.hashCode() + result) * 31
        result = (value.sizeResolver.hashCode() + result) * 31
        result = (value.scale.hashCode() + result) * 31
        result = (value.precision.hashCode() + result) * 31
        return value.parameters.hashCode() + result
    }


    fun isEnabled(): Boolean {
        return true
    }

    /**
     * Checks identity first, then compares two image requests field by field. Any other pair,
     * including a request paired with a non-request, falls back to ==.
     */
    fun areEquivalent(t: Any?, t2: Any?): Boolean {
        if (t === t2) {
            return true
        }
        if (t is RequestKey && t2 is RequestKey) {
            return t.context == t2.context && t.data == t2.data && t.bitmapConfig == t2.bitmapConfig && t.transformations == t2.transformations && t.headers == t2.headers && t.allowConversionToBitmap == t2.allowConversionToBitmap && t.allowHardware == t2.allowHardware && t.allowRgb565 == t2.allowRgb565 && t.premultipliedAlpha == t2.premultipliedAlpha && t.memoryCachePolicy == t2.memoryCachePolicy && t.diskCachePolicy == t2.diskCachePolicy && t.networkCachePolicy == t2.networkCachePolicy && t.sizeResolver == t2.sizeResolver && t.scale == t2.scale && t.precision == t2.precision && t.parameters == t2.parameters
        }
        return t == t2
    }

    fun createEntry(request: CacheRequest): CacheResult? {
        return null
    }

    fun onEntryRemoved(key: CacheRequest, bitmap: Bitmap?, extras: Map<*, *>?, reason: Int) {

    }

    fun onTrimMemory(level: Int) {

    }

    suspend fun processItems(items: List<String>, transform: suspend (String, Boolean) -> ResolveResult): SortOrder {
        var htmlFallback:Any? = null
        // Items are transformed in order, with a flag marking the last one. AnyValue or
        // SerializableValue ends the loop at once. ObjectValue keeps only its first value as the
        // html fallback, and any other result type throws. An empty list returns a SortOrder whose
        // html is null.
        items.forEachIndexed { index, item ->
            when (val result = transform(item, index == items.lastIndex)) {
                is AnyValue -> return SortOrder(result = result.value, sourceItem = item, items = items)
                is SerializableValue -> return SortOrder(html = result.value, items = items)
                is ObjectValue -> if (htmlFallback == null) htmlFallback = result.value
                else -> throw UnknownSortException()
            }
        }
        return SortOrder(html = htmlFallback, items = items)
    }
    fun shutdown() {}
    fun contains(element: CharSequence): Boolean {
        return false
    }


    /**
     * kind picks the JCA factory: 24 Cipher, 25 KeyAgreement, 26 KeyFactory, 27 KeyPairGenerator,
     * 28 Mac, and any other value MessageDigest. A null provider uses the default provider lookup,
     * and an unknown algorithm throws from getInstance.
     */
    override fun getInstance(algorithm: String?, provider: Provider?): Any {
        return when (kind) {
            27 -> if (provider == null) KeyPairGenerator.getInstance(algorithm) else KeyPairGenerator.getInstance(algorithm, provider)
            24 -> if (provider == null) Cipher.getInstance(algorithm) else Cipher.getInstance(algorithm, provider)
            25 -> if (provider == null) KeyAgreement.getInstance(algorithm) else KeyAgreement.getInstance(algorithm, provider)
            28 -> if (provider == null) Mac.getInstance(algorithm) else Mac.getInstance(algorithm, provider)

            26 -> if (provider == null) KeyFactory.getInstance(algorithm) else KeyFactory.getInstance(algorithm, provider)
            else ->{
                if (provider == null) MessageDigest.getInstance(algorithm) else MessageDigest.getInstance(algorithm, provider)
            }
        }
    }
    fun getSignatures(
        p: PackageManager,
        packageName: String
    ): Array<Signature>? {
        // getPackageInfo throws NameNotFoundException when the package is not installed, and the
        // signatures field of the returned PackageInfo may be null.
        return p.getPackageInfo(
            packageName,
            64
        ).signatures
    }

}

/**
 * decodeHex relies on this decoder. Because a bad digit throws IllegalArgumentException, non-hex
 * input is rejected the same way as an odd length.
 */
private object HexDecoder {
    /** The value of one hex digit, either case. */
    fun decodeHexDigit(c: Char): Int = when (c) {
        in '0'..'9' -> c - '0'
        in 'a'..'f' -> c - 'a' + 10
        in 'A'..'F' -> c - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }
}
