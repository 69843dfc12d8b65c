/*
 * Immutable snapshot of an update's info, phase, progress and optional error.
 */
package app.vpn

data class UiState(
    val info: UpdateInfo,
    val phase: UpdateStatus,
    val progress: Float,
    val error: String?,
)
