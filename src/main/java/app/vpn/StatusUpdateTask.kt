/*
 * Applies one OpenVPN status update to the controller's state, and every run counts as a new
 * attempt. While the controller is inactive, it only cleans up a leftover service binding or VPN
 * process. Otherwise it maps the library status onto ConnectionState, cancels or starts the
 * watchdog jobs and reports errors through onError or onConnectionLost.
 */
package app.vpn

import com.rallarex.player.R
import de.blinkt.openvpn.core.ConnectionStatus
import kotlinx.coroutines.launch

import android.os.SystemClock
import android.util.Log

/** Állapotfrissítő Runnable az [OpenVpnController] számára. */
internal class StatusUpdateTask(
    private val manager: OpenVpnController,
    private val detail: String,
    private val status: ConnectionStatus,
    private val requestId: Int
) : Runnable {

    override fun run() {
        val m = manager
        val detail = this.detail
        val status = this.status
        val permRequest = this.requestId

        // The counter is incremented before any check, so a pending ResolveDelayCoroutine sees a
        // mismatch after any later update.
        val currentAttempt = ++m.attemptCount
        if (!m.active) {
            if (detail == "NOPROCESS") {
                // A folyamat már nem fut: ha nincs függő leállítás, leválasztjuk a szolgáltatást.
                if (m.serviceBound && !m.stopPending) {
                    try {
                        m.appContext.unbindService(m.serviceConnection)
                    } catch (e: Exception) {
                    }
                    m.serviceBound = false
                    m.vpnService = null
                }
            } else if (status == ConnectionStatus.LEVEL_CONNECTED || OpenVpnController.isActiveStatus(status)) {
                // A process that still reports connected or an active stage while the controller
                // is inactive gets stopped.
                Log.w("KiwoVpn", "Elavult VPN-folyamat (${detail}) — leállítás")
                m.stopVpnService()
            }
            return
        }

        when {
            status == ConnectionStatus.LEVEL_CONNECTED -> {
                // A successful connection ends all pending timeout, stop and reconnect jobs.
                m.connectJob?.cancel()
                m.stopJob?.cancel()
                m.reconnectJob?.cancel()
                // Only the first CONNECTED update records the time and enables auto-reconnect, and
                // repeated updates change nothing.
                if (m.connectionState.value != ConnectionState.CONNECTED) {
                    m.connectionState.value = ConnectionState.CONNECTED
                    m.lastRetryTime = SystemClock.elapsedRealtime()
                    m.autoReconnect = true
                    Log.i("KiwoVpn", "Kapcsolódva")
                }
            }
            status == ConnectionStatus.LEVEL_AUTH_FAILED -> {
                m.onError(OpenVpnController.formatStatus(R.string.status_error_auth))
            }
            status == ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT -> {
                // Only a permission-request prompt whose detail is not NEED counts as a denied
                // permission, and any other wait for input is treated as an authentication
                // failure.
                if (detail == "NEED" || permRequest != de.blinkt.openvpn.R.string.permission_requested) {
                    m.onError(OpenVpnController.formatStatus(R.string.status_error_auth))
                } else {
                    m.onError(OpenVpnController.formatStatus(R.string.status_error_vpn_permission_denied))
                }
            }
            status == ConnectionStatus.LEVEL_NOTCONNECTED -> {
                // Not-connected updates are ignored while a reconnect job is running.
                if (m.reconnectJob?.isActive != true) {
                    when (m.connectionState.value) {
                        ConnectionState.CONNECTING -> {
                            m.stopJob?.cancel()
                            // The failure is deferred by three seconds and keyed to this update's
                            // attempt number.
                            m.stopJob = m.scope.launch { ResolveDelayCoroutine(currentAttempt, m).invoke() }
                        }
                        ConnectionState.CONNECTED -> {
                            m.onConnectionLost(OpenVpnController.formatStatus(R.string.status_error_disconnected))
                        }
                        else -> {}
                    }
                }
            }
            OpenVpnController.isActiveStatus(status) -> {
                // The stage is kept so that the timeout messages can tell a stall in the RESOLVE
                // stage apart from other stalls.
                m.lastStage = detail
                if (m.connectionState.value != ConnectionState.CONNECTING) {
                    m.connectionState.value = ConnectionState.CONNECTING
                    val currentSessionId = m.sessionId
                    m.connectJob?.cancel()
                    // The watchdog starts only on entering CONNECTING and is bound to the session
                    // that is current at that moment.
                    m.connectJob = m.scope.launch {
                        ConnectJobLambda(currentSessionId, m).invoke()
                    }
                }
            }
        }
    }
}
