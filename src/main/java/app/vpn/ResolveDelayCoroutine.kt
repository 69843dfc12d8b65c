/*
 * Three seconds after a not-connected status arrives during CONNECTING, this reports the
 * connection as lost, unless another status update came in meanwhile.
 */
package app.vpn

import com.rallarex.player.R
import kotlinx.coroutines.delay

internal class ResolveDelayCoroutine(
    private val generation: Int,
    private val manager: OpenVpnController
) {
    suspend fun invoke() {
        delay(3_000)
        // attemptCount rises on every status update, so any newer update makes it differ from
        // generation, and this report is skipped.
        if (manager.attemptCount == generation &&
            manager.active &&
            manager.connectionState.value == ConnectionState.CONNECTING
        ) {
            val msg = if (manager.lastStage == "RESOLVE") {
                OpenVpnController.formatStatus(R.string.status_error_timeout_resolve)
            } else {
                OpenVpnController.formatStatus(R.string.status_error_connection_generic)
            }
            manager.onConnectionLost(msg)
        }
    }
}
