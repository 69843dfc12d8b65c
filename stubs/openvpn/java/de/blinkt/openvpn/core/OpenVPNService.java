// Stand-in for de.blinkt.openvpn.core.OpenVPNService of the OpenVPN for Android library, which no registry serves: it stops VPNLaunchHelper's client thread.
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;

public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";

    private final IBinder binder = new IOpenVPNServiceInternal.Stub() {
        /** Stops the running client, if any: listeners get the stopped state, and true comes back when one ran. */
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            boolean stopped = VPNLaunchHelper.stopProcess();
            VpnStatus.updateStateString("NOPROCESS", "No process running.", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            return stopped;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) return binder;
        return super.onBind(intent);
    }
}
