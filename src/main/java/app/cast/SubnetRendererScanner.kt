/*
 * Scans the /24 subnet by launching one async probe for each other host in the caller's scope,
 * with all probes sharing one semaphore, then awaits every result.
 */
package app.cast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import java.net.Inet4Address
import javax.net.SocketFactory
import okhttp3.OkHttpClient

class SubnetRendererScanner(
        private val address: Inet4Address,
        private val socketFactory: SocketFactory,
        private val client: OkHttpClient,
) : suspend (CoroutineScope) -> List<DlnaDevice> {
    override suspend fun invoke(scope: CoroutineScope): List<DlnaDevice> {
        // Turns signed bytes into 0–255, so byte -64 becomes 192.
        val parts = address.address.map { it.toInt() and 0xFF }
        // Limits how many hosts are probed at the same time
        val semaphore = Semaphore(permits = 48)

        // Probe every other host of the /24 subnet
        val jobs = (1..254).filter { host -> host != parts[3] }.map { host ->
            scope.async { probeAddress(semaphore, parts, host, socketFactory, client) }
        }

        // Probes that return null are dropped, and devices with the same AVTransport URL are kept
        // once.
        return jobs.awaitAll().filterNotNull().distinctBy { it.avTransportUrl }
    }
}

/**
 * Hands the octets on as strings, together with the shared semaphore.
 */
private suspend fun probeAddress(semaphore: Semaphore, parts: List<Int>, host: Int, socketFactory: SocketFactory, client: OkHttpClient): DlnaDevice? =
    SamsungProbeJob(semaphore, parts.mapTo(ArrayList()) { it.toString() }, host, socketFactory, client).run()
