package app.auth

data class Playlist(val id: Int, val name: String, val type: String, val url: String?, val host: String?, val username: String?, val password: String?, val epg: String?, val vpn: VpnProfile?, val hosts: ArrayList<String>, val urls: ArrayList<String>) {
    /**
     * Exact, case-sensitive match on type.
     */
    val isXtream: Boolean get() = type == "xtream"

    /** The Xtream hosts to try: the list, or the single host when the list is empty. */
    val effectiveHosts: List<String> get() = hosts.filter { it.isNotBlank() }.ifEmpty { listOfNotNull(host?.takeIf { it.isNotBlank() }) }

    /** The M3U addresses to try: the list, or the single url when the list is empty. */
    val effectiveUrls: List<String> get() = urls.filter { it.isNotBlank() }.ifEmpty { listOfNotNull(url?.takeIf { it.isNotBlank() }) }
}
