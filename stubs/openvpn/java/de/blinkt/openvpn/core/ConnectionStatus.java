// Stand-in for de.blinkt.openvpn.core.ConnectionStatus of the OpenVPN for Android library, which no registry serves: the levels the app tells apart.
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_SERVER_REPLY,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED,
    LEVEL_AUTH_FAILED,
    LEVEL_WAITING_FOR_USER_INPUT,
}
