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
    val movieTrailerKey: String?,

    // Series
    val seriesCategories: List<Map<String, Any?>>,
    val seriesList: List<Map<String, Any?>>,
    val selectedSeriesCategoryId: String?,
    val selectedSeries: Map<String, Any?>?,
    val seriesInfo: Map<String, Any?>?,
    val seriesInfoLoading: Boolean,
    val seriesTrailerKey: String?,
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

    /** The last watched movie, offered to continue on the dashboard. */
    val continueVodInfo: Map<String, Any?>? = null,
) {
    /** The empty state: nothing loaded or selected, both lists sorted newest first. */
    constructor() : this(
        emptyList(), emptyList(), null, null, null, false, VodCategory.NEWEST, "", false, null, null,
        emptyList(), emptyList(), null, null, null, false, null, VodCategory.NEWEST, "", false, null, "",
        emptyList(), null, null, emptyList(), emptyList(), 0,
    )
}
