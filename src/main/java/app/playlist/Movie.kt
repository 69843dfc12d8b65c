/*
 * Immutable record for a single movie with its year, category and stream address.
 */
package app.playlist

data class Movie(val id: Int, val name: String, val year: String, val logo: String, val categoryId: String, val url: String, val extension: String)
