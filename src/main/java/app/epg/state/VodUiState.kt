package app.epg.state

/**
 * Immutable snapshot of the movie and series screens. Every change replaces _state.value with a
 * copy() that alters only the named fields, so readers never see partial updates.
 */
data class VodUiState(
    val movieCategories: List<Any?>,
    val movies: List<Any?>,
    val selectedMovieCategoryId: String?,
    val selectedMovie: Map<String, Any?>?,
    val movieInfo: Map<String, Any?>?,
    val movieInfoLoading: Boolean,
    val selectedMovieTrailerKey: String?,
    val movieSortMode: SortMode,
    val movieSearchQuery: String,
    val isMovieSearching: Boolean,
    val playingMovie: Map<String, Any?>?,
    val seriesCategories: List<Any?>,
    val seriesList: List<Any?>,
    val selectedSeriesCategoryId: String?,
    val selectedSeries: Map<String, Any?>?,
    val seriesInfo: Map<String, Any?>?,
    val seriesInfoLoading: Boolean,
    val selectedSeriesTrailerKey: String?,
    val seriesSortMode: SortMode,
    val seriesSearchQuery: String,
    val isSeriesSearching: Boolean,
    val playingEpisode: Map<String, Any?>?,
    val playingEpisodeName: String,
    val recentlyWatched: List<Any?>,
    val featuredMovie: Map<String, Any?>?,
    val featuredMovieInfo: Map<String, Any?>?,
    val sliderMovies: List<Any?>,
    val sliderMovieInfos: List<Any?>,
    val favoritesVersion: Int
)
