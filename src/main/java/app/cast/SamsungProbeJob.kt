/*
 * Probes one host, built from the first three entries of addresses plus hostOctet, for a renderer.
 * Under a semaphore permit it creates a socket, tries a TCP connect to port 9197 and only then
 * fetches the description at /dmr. Any failure returns null.
 */
package app.cast

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import okhttp3.OkHttpClient
import java.net.InetSocketAddress
import javax.net.SocketFactory

class SamsungProbeJob(
    private val mutex: Semaphore,
    private val addresses: ArrayList<String>,
    private val hostOctet: Int,
    private val socketFactory: SocketFactory,
    private val client: OkHttpClient,
) {
    suspend fun run(): DlnaDevice? = mutex.withPermit {
        val host = "${addresses[0]}.${addresses[1]}.${addresses[2]}.$hostOctet"
        val sock = try {
            socketFactory.createSocket()
        } catch (_: Exception) {
            return@withPermit null
        }
        // Csak akkor kérjük le a leírást, ha a 9197-es port nyitva van.
        try {
            // The 400 ms connect timeout keeps closed hosts cheap, and the socket is closed right
            // after the check.
            sock.use { it.connect(InetSocketAddress(host, 9197), 400) }
        } catch (_: Exception) {
            return@withPermit null
        }
        runCatching { DeviceFetcher.fetchDevice(client, "http://$host:9197/dmr") }.getOrNull()
    }
}
