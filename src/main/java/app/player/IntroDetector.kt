package app.player

import kotlin.math.min

/** Távoli mkv első 64 KB-ját beolvasva keresi a `ZAI_INTRO_SECONDS` markert; utána a
 *  `44 87 <vint> <ascii mp>` elemből olvassa az intro hosszát, a `7B A9` elemből a release-nevet.
 *  Az eredmény URL-enként cache-be kerül; ha nincs adat, 0. */
object IntroDetector {
    /**
     * Entries are stored only after a completed read, including reads that found nothing. Failed
     * requests and exceptions are not cached and are retried on the next call.
     */
    private val cache = java.util.concurrent.ConcurrentHashMap<String, Info>()

    private val marker = "ZAI_INTRO_SECONDS".toByteArray(Charsets.US_ASCII)

    /** SRT-időbélyeg (óó:pp:mm,ezred vagy pont elválasztóval). */
    val srtTimestampRegex = Regex("(\\d{1,2}):(\\d{2}):(\\d{2})[,.](\\d{1,3})")

    private const val BYTES = 65536

    /** A markert keresve, a marker utáni `44 87 <vint> <ascii-mp>` elemből parse-olja
     *  az intro hosszát. Nincs találat → 0. */
    private fun parseIntroSeconds(n: Int, b: ByteArray): Double {
        // Only the first marker occurrence counts. If fewer than marker.size bytes were read, the
        // range is empty and the result is 0.
        val idx = (0..n - marker.size).firstOrNull { i -> marker.indices.all { b[i + it] == marker[it] } } ?: -1
        if (idx < 0) return 0.0
        // marker után legfeljebb 80 bájton belül: `44 87 <EBML-vint> <ascii-szám>`.
        var k = idx + marker.size
        // Stopping at n - 3 keeps b[k + 1] and the vint lead byte at k + 2 inside the bytes read.
        val end = min(n - 3, k + 80)
        while (k < end) {
            if (b[k] == 0x44.toByte() && b[k + 1] == 0x87.toByte()) {
                // EBML-vint: a vezető bájt első 1-es bitjének helye adja a hosszt, a maradék bitek az érték elejét.
                var p = k + 2
                val lead = b[p].toInt() and 0xFF; var bytes = 1
                // For example, lead 0x84 gives 1 byte and length 4, while 0x40 0x05 gives 2 bytes
                // and length 5. A zero lead byte gives 9 and is rejected.
                while (bytes <= 8 && (lead and (1 shl (8 - bytes))) == 0) bytes++
                if (bytes > 8 || p + bytes > n) return 0.0
                var len = (lead and ((1 shl (8 - bytes)) - 1)).toLong()
                for (i in 1 until bytes) len = (len shl 8) or (b[p + i].toLong() and 0xFF)
                p += bytes
                if (len !in 1..32 || p + len > n) return 0.0
                // The first 44 87 after the marker decides: a malformed one returns 0 without
                // scanning further. Values outside the open range 0 to 120 also give 0.
                return String(b, p, len.toInt(), Charsets.US_ASCII).trim().toDoubleOrNull()?.takeIf { it > 0.0 && it < 120.0 } ?: 0.0
            }
            k++
        }
        return 0.0
    }

    /** Release-név az első 8 KB `7B A9` eleméből (UTF-8 szöveg). */
    private fun parseRelease(n: Int, b: ByteArray): String? {
        val scan = min(n, 8192)
        for (i in 0 until scan - 3) {
            if (b[i] == 0x7B.toByte() && b[i + 1] == 0xA9.toByte()) {
                var p = i + 2
                val lead = b[p].toInt() and 0xFF; var bytes = 1
                while (bytes <= 8 && (lead and (1 shl (8 - bytes))) == 0) bytes++
                if (bytes > 8 || p + bytes > n) continue
                var len = (lead and ((1 shl (8 - bytes)) - 1)).toLong()
                for (k in 1 until bytes) len = (len shl 8) or (b[p + k].toLong() and 0xFF)
                p += bytes
                // Unlike the intro parse, a malformed candidate is skipped and the scan continues.
                if (len !in 1..300 || p + len > n) continue
                val s = String(b, p, len.toInt()).trim()
                if (s.length >= 3 && !s.contains('\u0000')) return s
            }
        }
        return null
    }

    /** `url` → az intro hossza másodpercben (0, ha nincs vagy nem olvasható). */
    suspend fun getIntroSeconds(url: String): Double = readMetadata(url).introSeconds

    /** The intro length and release name read from the start of `url` (0 and null when unreadable). */
    suspend fun readMetadata(url: String): Info {
        return kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            cache[url]?.let { return@withContext it }
            if (!url.startsWith("http")) return@withContext Info(0.0, null)
            val conn = try {
                java.net.URL(url).openConnection() as java.net.HttpURLConnection
            } catch (e: Exception) { return@withContext Info(0.0, null) }
            try {
                conn.connectTimeout = 8000; conn.readTimeout = 10000
                // A server that ignores Range answers 200, and the read loop still stops at 64 KB.
                conn.setRequestProperty("Range", "bytes=0-${BYTES - 1}")
                if (conn.responseCode != 200 && conn.responseCode != 206) return@withContext Info(0.0, null)
                val b = ByteArray(BYTES); var n = 0
                conn.inputStream.use { s ->
                    while (n < BYTES) {
                        val r = s.read(b, n, BYTES - n)
                        // A short stream leaves n below BYTES; both parsers look only at the first
                        // n bytes.
                        if (r <= 0) break
                        n += r
                    }
                }
                Info(parseIntroSeconds(n, b), parseRelease(n, b)).also { cache[url] = it }
            } catch (e: Exception) {
                Info(0.0, null)
            } finally {
                conn.disconnect()
            }
        }
    }
}
