/*
 * Finds DLNA media players on the local Wi-Fi network and returns them as DlnaDevice values. run
 * first gets the LAN network and address from NetworkUtils. It then holds a Wi-Fi multicast lock
 * while it sends SSDP M-SEARCH requests and collects the Location headers of replies until
 * timeoutMillis has passed. Each location then goes to DeviceFetcher.fetchDevice, which reads the
 * device description. Only when that yields no device does it fall back to SubnetRendererScanner,
 * run inside a coroutine scope.
 */
package app.cast

import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log
import kotlinx.coroutines.coroutineScope
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.net.SocketTimeoutException

class DlnaDiscoveryJob(
    private val context: Context,
    private val timeoutMillis: Long,
) {
    suspend fun run(): List<DlnaDevice> {
        // Without a LAN network and address there is nothing to bind to, so discovery returns an
        // empty list and sends nothing.
        val lan = NetworkUtils.findLanNetwork(context) ?: return emptyList()
        val network = lan.first
        val lanAddress = lan.second
        val canBindNetwork = NetworkUtils.canBindToNetwork(network)
        val httpClient = NetworkUtils.buildHttpClient(network)
        // The network is kept for binding only if binding to it is possible; otherwise the socket
        // is tied to the LAN interface found by address.
        val httpNetwork = network.takeIf { canBindNetwork }

        val multicastLock = context.applicationContext
            .getSystemService(WifiManager::class.java)
            ?.createMulticastLock("kiwo-dlna")
            ?.apply {
                // The lock is not reference-counted, so the single release in finally fully drops
                // it.
                setReferenceCounted(false)
                acquire()
            }

        // The set is insertion-ordered, so a device that answers several targets or rounds is
        // fetched once, in the order first heard.
        val locations = LinkedHashSet<String>()
        try {
            // SSDP a megtalált Wi-Fi hálózat LAN címén – bindelve, hogy ne a mobilhálón menjen ki.
            MulticastSocket(InetSocketAddress(lanAddress, 0)).use { socket ->
                if (httpNetwork != null) httpNetwork.bindSocket(socket)
                else NetworkInterface.getByInetAddress(lanAddress)?.let { socket.networkInterface = it }
                // The short receive timeout keeps the loop turning when nothing arrives, so due
                // searches still go out and the deadline is checked.
                socket.soTimeout = 300

                val multicastGroup = InetAddress.getByName(System.getProperty("kiwo.ssdp.group") ?: "239.255.255.250")
                // Search rounds fall due 0, 1000 and 2000 ms after start. With a 5000 ms timeout
                // all three go out and the last 3000 ms only listen; a 1500 ms timeout sends just
                // two.
                val searchDelays = ArrayDeque(listOf(0L, 1000L, 2000L))
                val startTime = System.currentTimeMillis()
                val buffer = ByteArray(8192)
                while (System.currentTimeMillis() - startTime < timeoutMillis) {
                    val elapsed = System.currentTimeMillis() - startTime
                    if (searchDelays.isNotEmpty() && elapsed >= searchDelays.first()) {
                        searchDelays.removeFirst()
                        for (target in DeviceFetcher.searchTargets) {
                            val msg = buildString {
                                append("M-SEARCH * HTTP/1.1\r\n")
                                append("HOST: 239.255.255.250:1900\r\n")
                                append("MAN: \"ssdp:discover\"\r\n")
                                append("MX: 2\r\n")
                                append("ST: ").append(target).append("\r\n")
                                append("\r\n")
                            }
                            val data = msg.toByteArray()
                            // The kiwo.ssdp.group and kiwo.ssdp.port properties, when set, replace
                            // the destination; a non-numeric port throws and ends the search
                            // through the outer catch.
                            socket.send(DatagramPacket(data, data.size, multicastGroup, System.getProperty("kiwo.ssdp.port")?.toInt() ?: 1900))
                        }
                    }
                    val packet = DatagramPacket(buffer, buffer.size)
                    try {
                        socket.receive(packet)
                    } catch (_: SocketTimeoutException) {
                        continue
                    }
                    val text = String(packet.data, 0, packet.length)
                    // Only the first Location header of each reply is kept, matched
                    // case-insensitively at a line start; replies without one are ignored.
                    Regex("(?im)^location:\\s*(\\S+)").find(text)?.groupValues?.get(1)?.let(locations::add)
                }
            }
        } catch (t: Exception) {
            // A socket error ends the search but not discovery; the locations gathered so far are
            // still fetched below.
            Log.w("DlnaDiscovery", "SSDP: ${t.javaClass.simpleName} ${t.message}")
        } finally {
            multicastLock?.release()
        }

        // Minden talált eszköz leírásának lekérése (AVTransport és RenderingControl control-URL, név).
        val devices = locations.mapNotNull { location ->
            runCatching { DeviceFetcher.fetchDevice(httpClient, location) }
                .onFailure { Log.i("DlnaDiscovery", "leírás hiba ($location): ${it.javaClass.simpleName}") }
                .getOrNull()
        }.distinctBy { it.avTransportUrl }
        // The device count can be below the reply count, because failed descriptions are dropped
        // and devices sharing an AVTransport URL are merged.
        Log.i(
            "DlnaDiscovery",
            "SSDP ${lanAddress.hostAddress} (Wi-Fi-kötés: $canBindNetwork): " +
                "${locations.size} válasz, ${devices.size} tévé ${devices.map(DlnaDevice::model)}",
        )
        // The subnet probe runs only when SSDP produced no device at all.
        if (devices.isNotEmpty()) return devices

        // Ha SSDP-n nem jött tévé: Samsung-próba az alhálón.
        val samsungDevices = coroutineScope(
            SubnetRendererScanner(lanAddress, NetworkUtils.socketFactoryFor(network), httpClient)
        )
        Log.i("DlnaDiscovery", "Samsung-próba: ${samsungDevices.size} tévé ${samsungDevices.map(DlnaDevice::model)}")
        return samsungDevices
    }
}
