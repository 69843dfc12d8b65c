/*
 * Immutable record for one series episode, keyed by season and episode number.
 */
package app.playlist

data class Episode(val id: Int, val seriesId: Int, val season: Int, val episode: Int, val title: String, val logo: String, val url: String, val extension: String)
