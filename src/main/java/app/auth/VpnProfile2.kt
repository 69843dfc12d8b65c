package app.auth

/**
 * VPN-profil. A [toString] csak a [config] hosszát írja ki, a tartalmát nem.
 */
data class VpnProfile2(val config: String, val region: String?, val token: String?) {
    /**
     * Overrides the generated toString, which would print config and token.
     */
    override fun toString() = "Vpn(${config.length} chars)"
}
