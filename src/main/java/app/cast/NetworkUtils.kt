/*
 * Finds a Wi-Fi or Ethernet network with an IPv4 address and builds OkHttp clients whose sockets
 * go through a chosen network. findLanNetwork picks the network. buildHttpClient calls
 * socketFactoryFor, which first uses canBindToNetwork to test whether binding is allowed and falls
 * back to the default socket factory if it is not.
 */
package app.cast

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Segédfüggvények a Wi-Fi/LAN [Network]-höz kötéshez és az OkHttp-klienshez.
 */
object NetworkUtils {

    fun canBindToNetwork(network: Network): Boolean {
        return try {
            // Binding a throwaway UDP socket tests whether this process may use the network; any
            // exception counts as not bindable.
            DatagramSocket().use { network.bindSocket(it) }
            true
        } catch (e: Exception) {
            Log.i("LanNetwork", "Wi-Fi-kötés tiltva (VPN): ${e.message}")
            false
        }
    }

    fun findLanNetwork(context: Context): Pair<Network, Inet4Address>? {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return null
        val active = cm.activeNetwork
        // OrderComparator kind 0 puts the active network first, so it wins when several networks
        // qualify.
        for (network in cm.allNetworks.sortedWith(OrderComparator(active, 0))) {
            val nc = cm.getNetworkCapabilities(network) ?: continue
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) continue
            val isWifi = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            val isEthernet = nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            if (!isWifi && !isEthernet) continue
            val lp = cm.getLinkProperties(network) ?: continue
            // Only non-loopback IPv4 addresses count; a network with only IPv6 addresses is
            // skipped.
            val ip = lp.linkAddresses.map { it.address }.filterIsInstance<Inet4Address>()
                .firstOrNull { !it.isLoopbackAddress }
            if (ip != null) return Pair(network, ip)
        }
        // Null when no non-VPN Wi-Fi or Ethernet network has such an address.
        return null
    }

    /** OkHttp-kliens a hálózathoz kötött SocketFactory-val (ha a kötés lehetséges); proxy kikapcsolva. */
    fun buildHttpClient(network: Network): OkHttpClient =
        OkHttpClient.Builder()
            .socketFactory(socketFactoryFor(network))
            .proxy(Proxy.NO_PROXY)
            .connectTimeout(4, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .build()

    fun socketFactoryFor(network: Network): javax.net.SocketFactory {
        val bindable = canBindToNetwork(network)
        return if (bindable) network.socketFactory else javax.net.SocketFactory.getDefault()
    }
}
