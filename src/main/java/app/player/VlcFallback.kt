/*
 * Holds a stream URL and a playback position in milliseconds.
 */
package app.player

data class VlcFallback(
    val url: String,
    val positionMs: Long
)
