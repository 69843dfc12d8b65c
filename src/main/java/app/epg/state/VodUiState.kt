/*
 * Holds the immutable UI state for the VOD screens: movie and series browsing, selection, details,
 * search, sort, playback, recents, and featured and slider content. Items are string-keyed maps
 * rather than typed models. Callers replace the whole value through copy() on the view model's
 * state holder, as the collector and refresh coroutine do.
 */
package app.epg.state

/**
 * The no-argument constructor passes values by position in this parameter order, so any added or
 * reordered parameter must be mirrored there; currentVodInfo falls back to its default of null.
 */
data class VodUiState(
    val movieCategories: List<Map<String, Any?>>,
    val movies: List<Map<String, Any?>>,
    val selectedMovieCategoryId: String?,
    val selectedMovie: Map<String, Any?>?,
    val movieInfo: Map<String, Any?>?,
    val movieInfoLoading: Boolean,
    val movieTrailerKey: String?,
    val movieSortMode: SortMode,
    val movieSearchQuery: String,
    val isMovieSearching: Boolean,
    val playingMovie: Map<String, Any?>?,
    val seriesCategories: List<Map<String, Any?>>,
    val seriesList: List<Map<String, Any?>>,
    val selectedSeriesCategoryId: String?,
    val selectedSeries: Map<String, Any?>?,
    val seriesInfo: Map<String, Any?>?,
    val seriesInfoLoading: Boolean,
    val seriesTrailerKey: String?,
    val seriesSortMode: SortMode,
    val seriesSearchQuery: String,
    val isSeriesSearching: Boolean,
    val playingEpisode: Map<String, Any?>?,
    val playingEpisodeName: String,
    val recentlyWatched: List<Map<String, Any?>>,
    val featuredMovie: Map<String, Any?>?,
    val featuredMovieInfo: Map<String, Any?>?,
    val sliderMovies: List<Map<String, Any?>>,
    val sliderMovieInfos: List<Map<String, Any?>?>,
    val favoritesVersion: Int,
    /** The last watched movie, unless parental control locks it. */
    val currentVodInfo: Map<String, Any?>? = null
) {
    /** The empty state: nothing loaded or selected, both lists sorted newest first. */
    constructor() : this(
        emptyList(), emptyList(), null, null, null, false, null, SortMode.NEWEST, "", false, null,
        emptyList(), emptyList(), null, null, null, false, null, SortMode.NEWEST, "", false, null, "",
        emptyList(), null, null, emptyList(), emptyList(), 0,
    )
}
