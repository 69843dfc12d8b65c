/*
 * Immutable snapshot of one cast session, replaced via copy by `CastManager`.
 */
package app.cast

data class CastState(
    val deviceName: String,
    val title: String,
    val live: Boolean,
    val starting: Boolean,
    val playing: Boolean,
    val positionMs: Long,
    val durationMs: Long,
    val volume: Int?,
    val failed: Boolean,
    val subtitleId: Long?
)
