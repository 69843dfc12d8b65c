package app.auth

/**
 * VPN-profil. A [toString] csak a [config] hosszát írja ki, a tartalmát nem.
 */
data class VpnProfile2(@JvmField val config: String, @JvmField val region: String?, @JvmField val token: String?) {
    /**
     * Overrides the generated toString, which would print config and token.
     */
    override fun toString() = "Vpn(${config.length} chars)"
}

/** The name the playlist code uses for the VPN profile. */
typealias VpnProfile = VpnProfile2
