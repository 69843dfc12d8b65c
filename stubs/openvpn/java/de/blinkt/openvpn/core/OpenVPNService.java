// Stand-in for de.blinkt.openvpn.core.OpenVPNService of the OpenVPN for Android library, which no registry serves: it runs no OpenVPN process.
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;

public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";

    private final IBinder binder = new IOpenVPNServiceInternal.Stub() {
        /** No process runs, so there is nothing to stop: listeners get the stopped state and false comes back. */
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            VpnStatus.updateStateString("NOPROCESS", "No process running.", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            return false;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) return binder;
        return super.onBind(intent);
    }
}
