// Stand-in for de.blinkt.openvpn.core.VPNLaunchHelper of the OpenVPN for Android library, which no registry serves: there is
// no OpenVPN binary, so a client thread walks the states a real connect reports (the remote is resolved for real, and an
// unresolvable one ends the process as the real client does), with no tunnel and no network change.
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.R;
import de.blinkt.openvpn.VpnProfile;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class VPNLaunchHelper {
    private static Thread process;

    /** Runs the profile in place of the OpenVPN process; a running one is replaced. */
    public static synchronized void startOpenVpn(VpnProfile startprofile, Context context, String startReason, boolean replace_running_vpn) {
        stopProcess();
        process = new Thread(() -> run(startprofile, context), "OpenVPNProcessThread");
        process.start();
    }

    /** Ends the running process, if any; true when one was running. */
    static synchronized boolean stopProcess() {
        Thread running = process;
        process = null;
        if (running == null || !running.isAlive()) return false;
        running.interrupt();
        return true;
    }

    private static void run(VpnProfile profile, Context context) {
        // Options the client refuses end the process before it connects.
        int check = profile.checkProfile(context);
        if (check != R.string.no_error_found) {
            report("NOPROCESS", "Options error: " + context.getString(check), ConnectionStatus.LEVEL_NOTCONNECTED);
            return;
        }
        report("RESOLVE", "", ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        try {
            InetAddress.getByName(profile.mServerName);
        } catch (UnknownHostException e) {
            report("EXITING", "Cannot resolve host address: " + profile.mServerName + ":" + profile.mServerPort, ConnectionStatus.LEVEL_NOTCONNECTED);
            return;
        }
        report(profile.mUseUdp ? "WAIT" : "TCP_CONNECT", "", ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        report("AUTH", "", ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLY);
        report("GET_CONFIG", "", ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLY);
        report("ASSIGN_IP", "", ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLY);
        report("CONNECTED", "SUCCESS", ConnectionStatus.LEVEL_CONNECTED);
    }

    /** A process that was stopped or replaced reports nothing more. */
    private static void report(String state, String message, ConnectionStatus level) {
        synchronized (VPNLaunchHelper.class) {
            if (process != Thread.currentThread()) return;
        }
        VpnStatus.updateStateString(state, message, 0, level);
    }
}
