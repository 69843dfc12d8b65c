/*
 * Serves one media source and optional SRT subtitles over HTTP to a renderer on the local network.
 * Every URL path carries a random token. serve accepts sockets and hands each one to the thread
 * pool. streamVideo relays a live transport stream from a TsStreamBuffer that all live readers
 * share, serveRangeRequest relays byte ranges of a seekable source through OkHttp, and
 * serveSubtitles returns the SRT. Handler threads read the volatile fields without a lock, while
 * the instance monitor guards replacing the session and the source.
 */
package app.cast

import android.util.Log
import app.tasks.DispatchRunnable
import com.google.common.io.ByteStreams
import java.io.OutputStream
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.SecureRandom
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.concurrent.withLock
import okhttp3.OkHttpClient
import okhttp3.Request

class StreamServer(
    val bindAddress: Inet4Address,
    val allowedHost: String,
    val userAgent: String,
) {
    /**
     * Binding to port 0 lets the system pick a free port, with a backlog of 8. The URL getters
     * read that port back through localPort.
     */
    val serverSocket = ServerSocket().apply {
        reuseAddress = true
        bind(InetSocketAddress(bindAddress, 0), 8)
    }
    /**
     * Twelve random bytes become 24 lowercase hex characters, so a valid path cannot be predicted
     * from the address and port alone.
     */
    val token: String = ByteArray(12)
        .also { SecureRandom().nextBytes(it) }
        .joinToString("") { "%02x".format(it) }
    /**
     * A cached pool gives a thread to each connection and to each live buffer task. A
     * RejectedExecutionException from it ends the accept loop.
     */
    val executor: ExecutorService = Executors.newCachedThreadPool()
    @Volatile var stopped = false

    val httpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .followRedirects(true)
        .build()

    /**
     * This is the live buffer shared by concurrent live readers, created or replaced only inside
     * synchronized blocks.
     */
    @Volatile var session: TsStreamBuffer? = null

    @Volatile var sourceUrl = ""
    @Volatile var live = false
    @Volatile var mimeType = "video/mpeg"
    /**
     * A value of -1 means the size is unknown. setSource resets it, and a successful probe in
     * serveRangeRequest fills it.
     */
    @Volatile var contentLength: Long = -1

    @Volatile var subtitles: ByteArray? = null
        private set
    /**
     * The counter appears in every file name. For example, video3.mp4 becomes video4.mp4 after
     * setSubtitles, so each change yields a new URL.
     */
    @Volatile var subtitleVersion = 0
    @Volatile var activeSocket: Socket? = null

    // Accepts renderer connections until stopped; each one is served on its own pool thread.
    fun serve() {
        while (!stopped) {
            // Closing the server socket makes accept throw, which ends the loop.
            val socket = try { serverSocket.accept() } catch (e: Exception) { break }
            // Only the most recent connection is remembered.
            activeSocket = socket
            try {
                executor.execute(DispatchRunnable(this, socket, 1))
            } catch (e: RejectedExecutionException) {
                socket.close()
                break
            }
        }
    }

    @Synchronized
    fun setSource(url: String, mimeType: String, live: Boolean) {
        // The old session is cancelled and cleared, so the next live request starts a fresh buffer
        // for the new URL instead of reusing the old one.
        session?.cancel()
        session = null
        sourceUrl = url
        this.live = live
        this.mimeType = mimeType
        contentLength = -1
        subtitleVersion++
    }

    fun setSubtitles(srt: ByteArray?) {
        subtitles = srt?.let {
            val bom = byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte())
            // A UTF-8 byte order mark is prepended unless the data already starts with one. Arrays
            // shorter than three bytes always get it.
            if (srt.size >= 3 && srt[0] == bom[0] && srt[1] == bom[1] && srt[2] == bom[2]) srt
            else bom + srt
        }
        subtitleVersion++
    }

    val streamUrl: String get() {
        val ip = bindAddress.hostAddress
        val port = serverSocket.localPort
        // Live URLs ignore mimeType and always end in .ts.
        if (live) return "http://$ip:$port/$token/live$subtitleVersion.ts"
        val ext = when (mimeType) {
            "video/x-mkv" -> "mkv"
            "video/mp4" -> "mp4"
            "video/x-msvideo" -> "avi"
            else -> "ts"
        }
        return "http://$ip:$port/$token/video$subtitleVersion.$ext"
    }

    val subtitleUrl: String? get() {
        if (subtitles == null) return null
        return "http://${bindAddress.hostAddress}:${serverSocket.localPort}/$token/sub$subtitleVersion.srt"
    }

    fun streamVideo(method: String, out: OutputStream) {
        // The response has no Content-Length, so the body ends only when the connection closes.
        val header = "HTTP/1.1 200 OK\r\n" +
            "Content-Type: $mimeType\r\n" +
            "transferMode.dlna.org: Streaming\r\n" +
            "contentFeatures.dlna.org: DLNA.ORG_OP=00;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=01700000000000000000000000000000\r\n" +
            "Connection: close\r\n\r\n"
        out.write(header.toByteArray())
        out.flush()
        // HEAD returns before any session is created or joined.
        if (method == "HEAD") return

        val buffer: TsStreamBuffer
        synchronized(this) {
            val existing = session
            // A session is reused only if it is not cancelled and still points at the current
            // sourceUrl. Otherwise a new buffer is created and started on the pool.
            buffer = if (existing != null && !existing.cancelled && existing.url == sourceUrl) {
                existing
            } else {
                existing?.cancel()
                TsStreamBuffer(this, sourceUrl).also {
                    session = it
                    Log.i("StreamRelay", "élő forrás indul")
                    executor.execute(it)
                }
            }
        }

        var readOffset: Long
        var catchUp: ByteArray? = null
        buffer.lock.withLock {
            // openCount is decremented again in the finally block below.
            buffer.openCount++
            // 6 MB felett a puffer vége előtti ~1 MB-tól, 188 bájtos TS-csomaghatáron kezdünk
            val liveTail = 1_048_576L
            val base = maxOf(buffer.firstPacketOffset.toLong(), 0L)
            // With 10,000,000 buffered bytes and base 0, the reader starts at (8,951,424 / 188) ×
            // 188 = 8,951,244. At 6 MB or less, it starts at base.
            readOffset = if (buffer.totalBytes <= 6 * 1_048_576L) base
                         else (base + ((buffer.totalBytes - liveTail - base) / 188) * 188)
                .coerceAtLeast(base)
            Log.d("StreamRelay", "tévés kapcsolat (élő): ${buffer.openCount} db, kezdés ${readOffset / 1024} KB / ${buffer.totalBytes / 1024} KB")
            // When a reader joins mid-stream, the stored PAT packet and all pidPackets values go
            // out first, so the renderer gets the program tables before the data. If patPacket is
            // null, nothing extra is sent.
            if (readOffset > base) {
                buffer.patPacket?.let { pat ->
                    catchUp = pat + buffer.pidPackets.values.fold(ByteArray(0)) { acc, v -> acc + v }
                }
            }
        }
        // Writing outside the lock keeps a slow socket from blocking the buffer's other users.
        catchUp?.let { out.write(it) }
        try {
            val temp = ByteArray(65536)
            while (!buffer.owner.stopped) {
                var toWrite = 0
                var localOffset: Long
                buffer.lock.withLock {
                    // Waiting in one-second slices lets cancellation or stop be noticed even
                    // without a signal.
                    while (readOffset >= buffer.totalBytes && !buffer.cancelled && !buffer.owner.stopped)
                        buffer.dataAvailable.await(1, TimeUnit.SECONDS)
                    // Returning here leaves toWrite at 0, which ends the loop below.
                    if (readOffset >= buffer.totalBytes) return@withLock
                    // ha az olvasó a körpuffer kapacitásánál (16 MB − 64 KB) jobban lemarad,
                    // a vége előtti ~1 MB-ra ugrik, 188 bájtos csomaghatáron
                    if (buffer.totalBytes - readOffset > 16_711_680L) {
                        val liveTail = 1_048_576L
                        val base = maxOf(buffer.firstPacketOffset.toLong(), 0L)
                        readOffset = base + ((buffer.totalBytes - liveTail - base) / 188) * 188
                        readOffset = readOffset.coerceAtLeast(base)
                    }
                    localOffset = readOffset
                    // For example, offset 20,000,000 maps to index 3,222,784. Each copy is capped
                    // at 64 KB and at the ring's end, so it never wraps, and the remainder comes
                    // on the next pass.
                    val localIdx = (localOffset % 16_777_216L).toInt()
                    toWrite = minOf((buffer.totalBytes - readOffset).toInt(), minOf(65536, 16_777_216 - localIdx))
                    System.arraycopy(buffer.ring, localIdx, temp, 0, toWrite)
                }
                // nincs több adat, a forrás vagy a kiszolgáló leállt
                if (toWrite == 0) break
                out.write(temp, 0, toWrite)
                readOffset += toWrite
            }
        } finally {
            // This records when the last reader left.
            buffer.lock.withLock { buffer.openCount--; buffer.lastActivityMillis = System.currentTimeMillis() }
        }
    }

    fun serveSubtitles(method: String, out: OutputStream) {
        // Reading the field once keeps a concurrent setSubtitles from changing the data between
        // the null check and the write.
        val data = subtitles
        if (data == null) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
            return
        }
        val header = "HTTP/1.1 200 OK\r\n" +
            "Content-Type: text/srt\r\n" +
            "Content-Length: ${data.size}\r\n" +
            "Connection: close\r\n\r\n"
        out.write(header.toByteArray())
        if (method != "HEAD") out.write(data)
        out.flush()
        Log.i("StreamRelay", "felirat a tévének: $method, ${data.size} bájt")
    }

    fun serveRangeRequest(method: String, rangeHeader: String?, out: OutputStream) {
        // Méret kérdezése: Range: bytes=0-0, a Content-Range-ből vagy a Content-Length-ből
        var total = -1L
        // A cached size skips the probe request.
        if (contentLength > 0) {
            total = contentLength
        } else {
            val probeUrl = sourceUrl
            try {
                val probe = Request.Builder().url(probeUrl)
                    .header("User-Agent", userAgent).header("Range", "bytes=0-0").build()
                // The size comes after the last slash of Content-Range, so "bytes 0-0/52428800"
                // gives 52428800 and "*" gives -1. If there is no Content-Range, Content-Length is
                // used.
                httpClient.newCall(probe).execute().use { response ->
                    total = (response.header("Content-Range")
                        ?.let { it.substringAfterLast('/', it).toLongOrNull() ?: -1L }
                        ?: response.header("Content-Length")?.toLongOrNull()
                        ?: -1L)
                    // The size is stored only if the source did not change during the probe.
                    synchronized(this) { if (sourceUrl == probeUrl) contentLength = total }
                }
            } catch (e: Exception) {
                Log.w("StreamRelay", "méret: ${e.javaClass.simpleName}")
            }
        }

        var start = 0L
        var end = total - 1
        rangeHeader?.let {
            // A range is applied only when its first number is present. "bytes=1000-" keeps end at
            // total − 1, and a suffix form such as "bytes=-500" leaves start at 0.
            Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(it).takeIf { m -> m.find() }?.let { m ->
                if (m.group(1)?.isNotEmpty() == true) {
                    start = m.group(1)!!.toLong()
                    end = if (m.group(2)?.isNotEmpty() == true) m.group(2)!!.toLong() else end
                }
            }
        }

        val subHeader = subtitleUrl?.let { "CaptionInfo.sec: $it\r\n" } ?: ""
        val responseHeaders =
            "Content-Type: $mimeType\r\n" +
            "Accept-Ranges: bytes\r\n" + subHeader +
            "transferMode.dlna.org: Streaming\r\n" +
            "contentFeatures.dlna.org: DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=01500000000000000000000000000000\r\n" +
            "Connection: close\r\n"
        when {
            // When the size is unknown, a plain 200 is sent without a length, and any range is
            // ignored.
            total <= 0 -> out.write(("HTTP/1.1 200 OK\r\n" + responseHeaders + "\r\n").toByteArray())
            rangeHeader != null -> {
                val response =
                    "HTTP/1.1 206 Partial Content\r\n" + responseHeaders +
                    "Content-Range: bytes $start-$end/$total\r\n" +
                    "Content-Length: ${end - start + 1}\r\n\r\n"
                out.write(response.toByteArray())
            }
            else -> out.write(("HTTP/1.1 200 OK\r\n" + responseHeaders + "Content-Length: $total\r\n\r\n").toByteArray())
        }
        out.flush()

        if (method == "HEAD") return

        val request = Request.Builder().url(sourceUrl).header("User-Agent", userAgent).apply {
            // The upstream request asks for a range only when the size is known.
            if (total > 0) header("Range", "bytes=$start-$end")
        }.build()
        httpClient.newCall(request).execute().use { response ->
            val body = response.body ?: return
            // A source that ignores Range answers 200 with the whole file: skip to the range and stop at its end.
            if (total > 0 && response.code == 200) body.source().skip(start)
            // For "bytes=100-199", the limit passes exactly 100 bytes.
            val input = if (total > 0) ByteStreams.limit(body.byteStream(), end - start + 1) else body.byteStream()
            val temp = ByteArray(65536)
            // The copy stops early once the server is stopped.
            while (!stopped) {
                val read = input.read(temp)
                if (read < 0) break
                out.write(temp, 0, read)
            }
            out.flush()
        }
    }
}
