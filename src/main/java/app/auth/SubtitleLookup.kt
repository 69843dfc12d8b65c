package app.auth

/**
 * Parameters for a subtitle search.
 */
data class SubtitleLookup(
    val title: String,
    val year: Int?,
    val tmdbId: Int? = null,
    val imdbId: String? = null,
    val season: Int? = null,
    val episode: Int? = null
)
