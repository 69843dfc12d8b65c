package app.ui.screen

/**
 * Movie lists are keyed by Long. toString prints the whole map.
 */
data class MovieSection(val data: Map<Long, List<SeriesOrMovie.Movie>>) : HomeSection() {
    override fun toString(): String = "Movie(data=$data)"
}
