package app.auth

data class Playlist(val id: Int, val name: String, val type: String, val url: String?, val host: String?, val username: String?, val password: String?, val epg: String?, val vpn: VpnProfile?, val hosts: ArrayList<String>, val urls: ArrayList<String>) {
    /**
     * Exact, case-sensitive match on type.
     */
    val isXtream: Boolean get() = type == "xtream"
}
