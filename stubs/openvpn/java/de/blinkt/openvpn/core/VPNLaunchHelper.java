// Stand-in for de.blinkt.openvpn.core.VPNLaunchHelper of the OpenVPN for Android library, which no registry serves: this build has no OpenVPN binary, so no tunnel is made.
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

public class VPNLaunchHelper {
    /** Would run the profile in OpenVPNService; here no process can start, and listeners are told so. */
    public static void startOpenVpn(VpnProfile startprofile, Context context, String startReason, boolean replace_running_vpn) {
        VpnStatus.updateStateString("NOPROCESS", "No OpenVPN binary in this build, " + startprofile.mName + " not started", 0,
                ConnectionStatus.LEVEL_NOTCONNECTED);
    }
}
