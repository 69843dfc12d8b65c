/*
 * Acts as a watchdog for one connection attempt. After 45 seconds it checks that the attempt's
 * generation is still the controller's current session, that the controller is active and that the
 * state is still CONNECTING. If all three hold, it reports the connection as lost with a timeout
 * message.
 */
package app.vpn

import com.rallarex.player.R
import android.content.Context
import android.net.NetworkCapabilities
import kotlinx.coroutines.delay

internal class ConnectJobLambda(
    private val generation: Int,
    private val manager: OpenVpnController
) {
    suspend fun invoke() {
        delay(45_000)
        while (generation == manager.sessionId &&
            manager.active &&
            manager.connectionState.value == ConnectionState.CONNECTING
        ) {
            // Amíg nincs internetet adó, nem VPN-es hálózat, tovább várunk.
            if (manager.autoReconnect && !hasUsableNetwork(manager)) {
                // With no usable network, the 45-second wait starts over instead of timing out,
                // and the loop re-checks session and state each round.
                delay(45_000)
                continue
            }
            // lastStage comes from the status detail, and a stall in the RESOLVE stage gets its
            // own timeout message.
            val msg = if (manager.lastStage == "RESOLVE") {
                OpenVpnController.formatStatus(R.string.status_error_timeout_resolve)
            } else {
                OpenVpnController.formatStatus(R.string.status_error_timeout)
            }
            manager.onConnectionLost(msg)
            return
        }
    }

    private fun hasUsableNetwork(manager: OpenVpnController): Boolean = try {
        val cm = manager.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        cm.allNetworks.any { network ->
            val caps = cm.getNetworkCapabilities(network) ?: return@any false
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                !caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        }
    } catch (e: Exception) {
        // If the lookup throws, the network is assumed usable, so the timeout is still reported.
        true
    }
}
