package app.vpn

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import de.blinkt.openvpn.core.IOpenVPNServiceInternal

/** Keeps [OpenVpnController.vpnService] in step with the bound OpenVPN service, and runs a stop asked for while binding. */
class VpnServiceConnection(private val controller: OpenVpnController) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        controller.vpnService = IOpenVPNServiceInternal.Stub.asInterface(service)
        if (controller.pendingStop) {
            controller.pendingStop = false
            controller.stopVpnService()
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        controller.vpnService = null
    }
}
