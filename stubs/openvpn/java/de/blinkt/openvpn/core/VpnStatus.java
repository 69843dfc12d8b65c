// Stand-in for de.blinkt.openvpn.core.VpnStatus of the OpenVPN for Android library, which no registry serves: the state listeners only.
package de.blinkt.openvpn.core;

import android.content.Intent;

import java.util.ArrayList;

public class VpnStatus {
    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);
    }

    private static final ArrayList<StateListener> stateListeners = new ArrayList<>();
    // No OpenVPN process runs until one is started.
    private static String lastState = "NOPROCESS";
    private static String lastMessage = "";
    private static int lastResId = 0;
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;

    /** Adds the listener and gives it the current state at once. */
    public static synchronized void addStateListener(StateListener listener) {
        if (stateListeners.contains(listener)) return;
        stateListeners.add(listener);
        listener.updateState(lastState, lastMessage, lastResId, lastLevel, null);
    }

    public static synchronized void updateStateString(String state, String message, int resId, ConnectionStatus level) {
        lastState = state;
        lastMessage = message;
        lastResId = resId;
        lastLevel = level;
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.updateState(state, message, resId, level, null);
        }
    }
}
