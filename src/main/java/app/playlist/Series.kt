/*
 * Immutable record for a series that holds its episodes as a list.
 */
package app.playlist

data class Series(val id: Int, val name: String, val logo: String, val categoryId: String, val episodes: List<Episode>)
