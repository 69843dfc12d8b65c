package app.vpn

/** State of the VPN tunnel as OpenVpnController reports it. */
enum class ConnectionState { OFF, CONNECTING, CONNECTED, ERROR }
