// Stand-in for the AIDL interface de.blinkt.openvpn.core.IOpenVPNServiceInternal of the OpenVPN for Android library, which no registry serves: in-process binding only.
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface IOpenVPNServiceInternal {
    boolean stopVPN(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNServiceInternal {
        /** The service behind a binder from OpenVPNService, or null for any other binder. */
        public static IOpenVPNServiceInternal asInterface(IBinder obj) {
            return obj instanceof IOpenVPNServiceInternal ? (IOpenVPNServiceInternal) obj : null;
        }
    }
}
