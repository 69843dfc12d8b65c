package app.vod

/**
 * Represents the UI state for VOD (movies + series).
 */
data class VodUiState(
    // Movies
    val movieCategories: List<Map<String, Any?>>,
    val movies: List<Map<String, Any?>>,
    val selectedMovieCategoryId: String?,
    val selectedMovie: Map<String, Any?>?,
    val movieInfo: Map<String, Any?>?,
    val movieInfoLoading: Boolean,
    val movieSortMode: VodCategory,
    val movieSearchQuery: String,
    val isMovieSearching: Boolean,
    val playingMovie: Map<String, Any?>?,
    val selectedMovieTrailerKey: String?,

    // Series
    val seriesCategories: List<Map<String, Any?>>,
    val seriesList: List<Map<String, Any?>>,
    val selectedSeriesCategoryId: String?,
    val selectedSeries: Map<String, Any?>?,
    val seriesInfo: Map<String, Any?>?,
    val seriesInfoLoading: Boolean,
    val selectedSeriesTrailerKey: String?,
    val seriesSortMode: VodCategory,
    val seriesSearchQuery: String,
    val isSeriesSearching: Boolean,
    val playingEpisode: Map<String, Any?>?,
    val playingEpisodeName: String,

    // Shared
    val recentlyWatched: List<Map<String, Any?>>,
    val featuredMovie: Map<String, Any?>?,
    val featuredMovieInfo: Map<String, Any?>?,

    /** Movies shown in the slider and their fetched movie infos. */
    val sliderMovies: List<Map<String, Any?>>,
    val sliderMovieInfos: List<Map<String, Any?>?>,

    val favoritesVersion: Int,
)
