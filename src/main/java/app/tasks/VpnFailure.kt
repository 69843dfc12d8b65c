package app.tasks

/** A VPN connection that failed for [list], with the message to show; the list lets the open be retried or run without the VPN. */
data class VpnFailure<T>(val list: T, val message: String)
