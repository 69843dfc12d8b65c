/*
 * Playlist result for a failure, printed as Failed(message=...).
 */
package app.auth

data class FailedResult(val message: String) : PlaylistResult() {
    override fun toString(): String = "Failed(message=$message)"
}
