/*
 * Immutable holder of a title, optional subtitle and start and end times.
 */
package app.playlist

class ProgramEntry(
    val title: String,
    val subtitle: String?,
    val startMillis: Long,
    val endMillis: Long,
)
