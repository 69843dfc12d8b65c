/*
 * Downloads one source stream on its own thread into a 16 MiB ring buffer. run pulls the HTTP body
 * in 64 KiB reads and passes each to write. write appends under the lock, calls scanPackets until
 * the PAT and one start packet for each PMT PID it lists are held, and signals dataAvailable.
 * Every end of the download goes through cancel, which also wakes waiting readers.
 */
package app.cast

import android.util.Log
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import okhttp3.Call
import okhttp3.Request

/**
 * Egy stream körkörös (ring) puffere, ReentrantLock-kal szinkronizálva.
 * Megkeresi az első TS-csomag offsetjét, a PAT-csomagot és a PAT-ban
 * felsorolt PMT PID-ek első csomagjait.
 */
class TsStreamBuffer(val owner: StreamServer, val url: String) : Runnable {
    val ring = ByteArray(CAPACITY)
    /**
     * An absolute count that is never reduced; the write position is totalBytes % CAPACITY, so
     * bytes older than CAPACITY have been overwritten.
     */
    var totalBytes = 0L
    var openCount = 0

    @Volatile var cancelled = false
    @Volatile var activeCall: Call? = null
    val lock = ReentrantLock()
    val dataAvailable: Condition = lock.newCondition()

    // A TS-csomagok vizsgálatának pozíciója, a PAT-ból kiolvasott PMT PID-ek és azok első csomagjai.
    var tsOffset: Long = 0
    val wantedPids = mutableSetOf<Int>()
    val pidPackets = mutableMapOf<Int, ByteArray>()
    var patPacket: ByteArray? = null

    var lastActivityMillis = System.currentTimeMillis()

    fun isStale(): Boolean {
        // Stale means no open readers and more than 30 s since lastActivityMillis; run stops
        // pulling once this holds.
        lock.withLock { return openCount == 0 && System.currentTimeMillis() - lastActivityMillis > BUFFER_TTL_MILLIS }
    }

    var firstPacketOffset = -1
    fun scanPackets() {
        // Determine start offset on first call
        if (firstPacketOffset < 0) {
            // At least 377 bytes are needed so that offset + 188 stays within written data for
            // every offset from 0 to 187; with no sync pair found, scanning starts at 0.
            if (totalBytes < 188 * 2 + 1) return
            var offset = 0
            while (offset < 188) {
                if ((ring[offset % CAPACITY].toInt() and 0xFF) == 0x47 &&
                    (ring[(offset + 188) % CAPACITY].toInt() and 0xFF) == 0x47) break
                offset++
            }
            if (offset >= 188) offset = 0
            firstPacketOffset = offset
            tsOffset = offset.toLong()
        }
        // Scanning stays within the first CAPACITY / 2 bytes and stops once the PAT and every
        // listed PMT packet are captured.
        while (tsOffset + 188 <= totalBytes && tsOffset < CAPACITY / 2) {
            if (patPacket != null && wantedPids.isNotEmpty() && pidPackets.keys.containsAll(wantedPids)) break
            val current = ByteArray(188)
            for (i in 0 until 188) {
                current[i] = ring[((tsOffset + i) % CAPACITY).toInt()]
            }
            tsOffset += 188
            if (current[0] != 0x47.toByte()) continue
            val cb1 = current[1].toInt() and 0xFF
            // Packets without the payload_unit_start bit are skipped, so only packets that begin a
            // section are kept.
            if ((cb1 and 0x40) == 0) continue
            val pid = ((cb1 and 0x1F) shl 8) or (current[2].toInt() and 0xFF)
            when {
                pid == 0 && patPacket == null -> {
                    patPacket = current
                    val af = (current[3].toInt() shr 4) and 0x03
                    // With adaptation field control 2 or 3, the payload starts after the 4-byte
                    // header, the length byte and that many bytes; the first payload byte is the
                    // pointer field.
                    val ps = if (af == 2 || af == 3) 4 + (current[4].toInt() and 0xFF) + 1 else 4
                    val pf = if (ps < 188) {
                        // A pointer field után kezdődik a PAT; program_number != 0 bejegyzések PMT PID-jei
                        val tableStart = ps + 1 + (current[ps].toInt() and 0xFF)
                        var i = tableStart + 8
                        if (i <= 188) {
                            val secLen = ((current[tableStart + 1].toInt() and 0x0F) shl 8) or (current[tableStart + 2].toInt() and 0xFF)
                            // The 8 bytes before i are the PAT header and the last 4 section bytes
                            // are the CRC; section_length 13 leaves one 4-byte entry. Entries for
                            // program 0 are skipped.
                            val end = (tableStart + 3 + secLen - 4).coerceAtMost(188)
                            val set = mutableSetOf<Int>()
                            while (i + 4 <= end) {
                                val program = ((current[i].toInt() and 0xFF) shl 8) or (current[i + 1].toInt() and 0xFF)
                                val pmt = ((current[i + 2].toInt() and 0x1F) shl 8) or (current[i + 3].toInt() and 0xFF)
                                if (program != 0) set.add(pmt)
                                i += 4
                            }
                            set
                        } else emptySet()
                    } else emptySet()
                    wantedPids.addAll(pf)
                }
                pid in wantedPids && pid !in pidPackets -> pidPackets[pid] = current
            }
        }
    }

    /**
     * Cancelling the call ends a blocked read in run, and signalAll under the lock wakes readers
     * waiting on dataAvailable.
     */
    fun cancel() { cancelled = true; activeCall?.cancel(); lock.withLock { dataAvailable.signalAll() } }

    /**
     * Pulls the source into the ring until cancelled, the server stops, or it stays unread past the
     * TTL; the end is signalled to the readers as a cancel.
     */
    override fun run() {
        try {
            val call = owner.httpClient.newCall(Request.Builder().url(url).header("User-Agent", owner.userAgent).build())
            activeCall = call
            call.execute().use { response ->
                val input = response.body?.byteStream() ?: return
                val data = ByteArray(65536)
                while (!cancelled && !owner.stopped && !isStale()) {
                    val read = input.read(data)
                    if (read < 0) break
                    write(read, data)
                }
            }
        } catch (e: Exception) {
            Log.w("StreamRelay", "source: ${e.javaClass.simpleName}")
        } finally {
            // Runs on every exit, including end of stream, an empty body or an exception.
            cancel()
        }
    }

    fun write(count: Int, data: ByteArray) {
        lock.withLock {
            var i = 0
            while (i < count) {
                val writePos = (totalBytes % CAPACITY).toInt()
                // Each copy stops at the end of the ring and goes on at index 0; with totalBytes
                // at CAPACITY - 100 and count 300, 100 bytes go at the end and 200 at the start.
                val chunk = minOf(count - i, CAPACITY - writePos)
                System.arraycopy(data, i, ring, writePos, chunk)
                totalBytes += chunk
                i += chunk
            }
            if (patPacket == null || wantedPids.isEmpty() || !pidPackets.keys.containsAll(wantedPids)) {
                scanPackets()
            }
            dataAvailable.signalAll()
        }
    }

    private companion object {
        const val CAPACITY = 16777216
        const val BUFFER_TTL_MILLIS = 30000L
    }
}
