/*
 * Immutable playlist source record: id, display name, URL and optional EPG URL.
 */
package app.playlist

data class Source(
    val id: String,
    val name: String,
    val url: String,
    val epgUrl: String?,
)
