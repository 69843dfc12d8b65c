/*
 * Runs one full connect request and returns its outcome. It tears down any earlier connection,
 * asks for VPN permission if the system requires it, starts a new session and then suspends until
 * the connection state leaves CONNECTING.
 */
package app.vpn

import com.rallarex.player.R
import android.net.VpnService
import android.util.Log

import kotlinx.coroutines.flow.first
import java.util.concurrent.CancellationException

internal class StartVpnCoroutine(
    private val manager: OpenVpnController,
    private val profile: app.auth.VpnProfile,
    private val profileName: String
) {

    suspend fun invoke(): VpnStartResult {
        manager.disconnect()
        manager.lastError = null

        val intent = try {
            VpnService.prepare(manager.appContext)
        } catch (e: Exception) {
            Log.w("KiwoVpn", "VpnService.prepare: ${e.javaClass.simpleName}")
            return VpnStartResult.Failed(
                OpenVpnController.formatStatus(R.string.status_error_vpn_start)
            )
        }

        // A non-null intent means the user must still grant VPN permission.
        if (intent != null) {
            val granted = manager.connectAndAwait(intent)
            if (!granted) {
                return VpnStartResult.Failed(
                    manager.lastError ?: OpenVpnController.formatStatus(R.string.status_error_vpn_permission_denied)
                )
            }
        }

        // Bumping sessionId makes every coroutine that holds an older generation stop acting.
        val sessionId = manager.sessionId + 1
        manager.sessionId = sessionId
        manager.profile = profile
        manager.profileName = profileName
        // autoReconnect stays off until the first CONNECTED status turns it on.
        manager.autoReconnect = false
        manager.retryCount = 0
        manager.active = true
        manager.startConnection(sessionId)

        return try {
            when (manager.connectionState.first { it != ConnectionState.CONNECTING }) {
                ConnectionState.CONNECTED -> {
                    // If a newer session started meanwhile, this request did not get its own
                    // connection, so it reports a failure.
                    if (sessionId == manager.sessionId) VpnStartResult.Connected
                    else VpnStartResult.Failed(
                        manager.lastError ?: OpenVpnController.formatStatus(R.string.status_error_connection_generic)
                    )
                }
                else -> VpnStartResult.Failed(
                    manager.lastError ?: OpenVpnController.formatStatus(R.string.status_error_connection_generic)
                )
            }
        } catch (e: CancellationException) {
            // The connection is torn down only if no newer session has replaced this one, and
            // rethrowing keeps the cancellation intact.
            if (sessionId == manager.sessionId) manager.disconnect()
            throw e
        }
    }
}
