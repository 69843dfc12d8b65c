// Stand-in for de.blinkt.openvpn.VpnProfile of the OpenVPN for Android library, which no registry serves: the fields the app and ConfigParser set, and checkProfile.
package de.blinkt.openvpn;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashSet;

public class VpnProfile implements Serializable {
    public String mName;
    public String mServerName;
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    // A path, or "[[INLINE]]" followed by the PEM text of an inline block.
    public String mCaFilename;
    public String mClientCertFilename;
    public String mClientKeyFilename;
    public String mUsername;
    public String mPassword;
    public String mProfileCreator;
    public boolean mAllowedAppsVpnAreDisallowed = true;
    public HashSet<String> mAllowedAppsVpn = new HashSet<>();

    /** R.string.no_error_found when the profile can be started, else the id of the message naming what is missing. */
    public int checkProfile(Context context) {
        if (TextUtils.isEmpty(mServerName)) return R.string.remote_no_server_selected;
        if (TextUtils.isEmpty(mCaFilename)) return R.string.missing_ca_certificate;
        return R.string.no_error_found;
    }
}
