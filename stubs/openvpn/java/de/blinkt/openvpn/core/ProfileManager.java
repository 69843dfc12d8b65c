// Stand-in for de.blinkt.openvpn.core.ProfileManager of the OpenVPN for Android library, which no registry serves: the temporary profile only.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.util.Log;

import de.blinkt.openvpn.VpnProfile;

import java.io.IOException;
import java.io.ObjectOutputStream;

public class ProfileManager {
    /** Saves the profile to start to temporary-vpn-profile.vp in the app's files. */
    public static void setTemporaryProfile(Context context, VpnProfile profile) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("temporary-vpn-profile.vp", Context.MODE_PRIVATE))) {
            out.writeObject(profile);
        } catch (IOException e) {
            Log.e("OpenVPN", "Saving the temporary profile failed", e);
        }
    }
}
