/*
 * Holds preload status text, progress, and finished and account-invalid flags.
 */
package app.vod

data class PreloadUiState(
    val status: String = "",
    val progress: Float = 0f,
    val finished: Boolean = false,
    val accountInvalid: Boolean = false
)
