package app.vpn

/** Outcome of starting the VPN: [Connected], or a [app.vpn.Failed] carrying the message to show. */
sealed class VpnStartResult {
    object Connected : VpnStartResult()

    companion object {
        fun Failed(message: String): VpnStartResult = app.vpn.Failed(message)
    }
}

/** The name [Failed] gives its base type. */
typealias UiResult = VpnStartResult
