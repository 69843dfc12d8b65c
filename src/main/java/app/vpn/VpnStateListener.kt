package app.vpn

import android.content.Intent
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus

/** Hands each OpenVPN state update to [OpenVpnController] on the main thread, as a [StatusUpdateTask]. */
class VpnStateListener(private val controller: OpenVpnController) : VpnStatus.StateListener {
    override fun updateState(state: String, logmessage: String?, localizedResId: Int, level: ConnectionStatus, intent: Intent?) {
        controller.mainHandler.post(StatusUpdateTask(controller, state, level, localizedResId))
    }
}
