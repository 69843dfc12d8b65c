/*
 * Holds one guide entry's display text, time strings and active flag.
 */
package app.vod

data class EpgProgram(
    val title: String,
    val start: String,
    val end: String,
    val description: String,
    val isActive: Boolean,
    val dayLabel: String,
)
