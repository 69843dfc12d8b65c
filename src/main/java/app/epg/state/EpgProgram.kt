/*
 * One program entry's text, start and end strings, active flag and day label.
 */
package app.epg.state

data class EpgProgram(
    val title: String,
    val start: String,
    val end: String,
    val description: String,
    val isActive: Boolean,
    val dayLabel: String
)
