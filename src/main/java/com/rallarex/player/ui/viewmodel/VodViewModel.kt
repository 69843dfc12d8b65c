/*
 * Holds the movie and series browser and player state as one VodUiState in a StateFlow, and every
 * public action replaces it with a copy. Lists are rebuilt from the repository streams by
 * computeMovies and computeSeries when the category, search text or sort order changes, and lock
 * checks run before sorting. Selecting an item launches a detail loader in viewModelScope and
 * first cancels the earlier one through the job fields. Playback goes through startVod, which
 * reads a per-section preference to pick ExoPlayer or VLC. activeController sends position queries
 * to whichever engine is active, so stop, retry and next-episode can save positions into watch
 * history before they switch.
 */
package com.rallarex.player.ui.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthRepository
import app.auth.FavoritesRepository
import app.auth.RemoteDataSource
import app.auth.SubtitleRepository
import app.auth.WatchHistoryStore
import app.auth.XtreamRepository
import app.cast.MediaParser
import app.core.LanguageManager
import app.core.TextNormalizer
import app.player.CategoryItem
import app.player.OnlineSubtitleRepository
import app.player.PlaybackControls
import app.player.PlayerEngine
import app.player.PlayerManager
import app.player.VlcController
import app.playlist.SortComparator
import app.vod.AuthStreamCollector
import app.vod.loadMovies
import app.vod.loadSeries
import app.vod.MovieDetailLoader
import app.vod.observePlaybackForStreamErrors
import app.vod.SeriesDetailLoader
import app.vod.SliderMoviesLoader
import app.vod.VodCategory
import app.vod.saveAfterDelay
import app.vod.VodUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Injected by Hilt. The repositories and playerManager are public, and the loader and collector
 * classes receive this instance directly.
 */
@HiltViewModel
class VodViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    val authRepo: AuthRepository,
    val xtreamRepo: XtreamRepository,
    val favoritesRepo: FavoritesRepository,
    val historyRepo: WatchHistoryStore,
    val playerManager: PlayerManager,
    private val tmdbService: RemoteDataSource,
    private val prefs: SharedPreferences,
    private val onlineSubtitleRepo: SubtitleRepository
) : ViewModel() {
    /** The URL last handed to ExoPlayer for VOD playback; null while VLC plays or after a stop. */
    var exoVodUrl: String? = null

    /**
     * Single mutable source of UI state. Each update assigns a copy, so StateFlow emits only when
     * the copy differs from the current value.
     */
    val _state = MutableStateFlow(VodUiState())
    val state: StateFlow<VodUiState> = _state.asStateFlow()

    /** Cancel any in-flight movie info fetch before starting a new one. */
    private var movieInfoJob: Job? = null
    /** Debounce search filtering to avoid recomputing on every keystroke. */
    private var movieFilterJob: Job? = null
    /**
     * Pending debounced series search run, cancelled by the next keystroke or by an immediate
     * filterSeries.
     */
    private var seriesFilterJob: Job? = null
    /** Cancel any in-flight series info fetch before starting a new one. */
    private var seriesInfoJob: Job? = null
    /** Periodic saving of the playback position. */
    private var positionAutoSaveJob: Job? = null
    /**
     * Current slider load; loadSliderMovies cancels it before launching a new one, so only the
     * latest load runs.
     */
    private var sliderJob: Job? = null
    // ── VLC engine alternative ──────────────────────────────────────────────────
    val _activeEngine = MutableStateFlow(PlayerEngine.EXO)
    /** Which engine is currently driving VOD playback. */
    val activeEngine: StateFlow<PlayerEngine> = _activeEngine.asStateFlow()
    /**
     * Backing field for vlcController; null until VLC is first needed and again after onCleared.
     */
    private var vlc: VlcController? = null

    /** Lazily-created VLC controller. */
    val vlcController: VlcController
        get() = vlc ?: VlcController(context).also { vlc = it }

    /** Unified controller delegate routing to the active engine. */
    val activeController: PlaybackControls
        get() = if (_activeEngine.value == PlayerEngine.VLC) vlc ?: playerManager else playerManager

    /** Online subtitle search for the active stream. */
    val onlineSubtitles = OnlineSubtitleRepository(onlineSubtitleRepo, viewModelScope,
        { activeController },
        { LanguageManager.resolveLanguage(context) })

    /**
     * Runs after the properties declared above it are set, so the state flow and job fields exist
     * when reload writes state and the observers start.
     */
    init {
        reload()
        // Re-evaluate parental filter when it toggles
        observeParentalChanges()
        // Extension from app.vod that receives this view model and watches its playback for stream
        // errors.
        observePlaybackForStreamErrors()
    }

    val adultKeywords: List<String> = listOf("xxx", "adult", "18+", "porn", "erotic", "sex")

    /**
     * Resumes from the saved position of the episode, if there is one.
     */
    fun playSeriesEpisode(episode: Map<String, Any?>) =
        playSeriesEpisodeInternal(episode, fromStart = false)

    /** Play an episode ignoring any saved position. */
    fun playSeriesEpisodeFromStart(episode: Map<String, Any?>) =
        playSeriesEpisodeInternal(episode, fromStart = true)

    /** Flips the engine setting of what is playing and restarts it at the current position. */
    fun switchEngine() {
        // The playing movie decides the section; with no movie playing, the series setting is the
        // one flipped.
        val section = if (_state.value.playingMovie != null) CategoryItem.MOVIES else CategoryItem.SERIES
        // Writes true (use VLC) when the active engine is not VLC and false otherwise, so a movie
        // played by ExoPlayer restarts in VLC.
        prefs.edit().putBoolean(section.prefKey, _activeEngine.value != PlayerEngine.VLC).apply()
        // Restarts through retryPlayback, which saves the position first; startVod then reads the
        // preference just written and picks the other engine.
        retryPlayback()
    }

    /** Resolve a YouTube trailer key for a movie: embedded key → TMDB fallback. */
    suspend fun resolveMovieTrailerKey(info: Map<String, Any?>) {
        // An embedded key wins and ends the lookup, so TMDB is asked only when the server data
        // holds no usable trailer.
        embeddedTrailerKey(info)?.let { key ->
            _state.value = _state.value.copy(movieTrailerKey = key)
            return
        }
        val tmdbId = extractTmdbId(info)
        // extractTmdbId returns 0 when the id is absent or not a number, and then no remote
        // request is made.
        if (tmdbId <= 0) return
        // A null answer leaves movieTrailerKey as it was, which selectMovie has already cleared.
        tmdbService.fetchRemote(tmdbId, "movie")?.let { key ->
            _state.value = _state.value.copy(movieTrailerKey = key)
        }
    }

    /** Resolve a YouTube trailer key for a series: embedded key → TMDB fallback. */
    suspend fun resolveSeriesTrailerKey(info: Map<String, Any?>) {
        // Same order as the movie variant, but it writes seriesTrailerKey.
        embeddedTrailerKey(info)?.let { key ->
            _state.value = _state.value.copy(seriesTrailerKey = key)
            return
        }
        val tmdbId = extractTmdbId(info)
        if (tmdbId <= 0) return
        // TMDB is asked with the tv type here instead of movie.
        tmdbService.fetchRemote(tmdbId, "tv")?.let { key ->
            _state.value = _state.value.copy(seriesTrailerKey = key)
        }
    }

    /** Extract a YouTube video ID from embedded trailer fields in the server response. */
    private fun embeddedTrailerKey(movieInfo: Map<String, Any?>): String? {
        // Searched in order: the nested info block, then movie_data, then the top-level map; the
        // first match in any of them is returned.
        val sources = listOfNotNull(
            movieInfo["info"] as? Map<String, Any?>,
            movieInfo["movie_data"] as? Map<String, Any?>,
            movieInfo,
        )
        for (info in sources) {
            // Within each source the field names are tried in this order.
            for (k in listOf("youtube_trailer", "youtube", "trailer", "trailer_url", "yt_trailer")) {
                // An absent or blank field skips to the next field name.
                val raw = info[k]?.toString()?.takeIf { it.isNotBlank() } ?: continue
                // A bare 11-character value made of letters, digits, underscore and dash is taken
                // as the ID as is.
                if (raw.length == 11 && raw.matches(Regex("[A-Za-z0-9_-]{11}"))) return raw
                // Otherwise the ID comes from a v= query parameter, a short-link path or an embed
                // path, and each needs exactly 11 such characters after its marker.
                Regex("[?&]v=([A-Za-z0-9_-]{11})").find(raw)?.let { return it.groupValues[1] }
                Regex("youtu\\.be/([A-Za-z0-9_-]{11})").find(raw)?.let { return it.groupValues[1] }
                Regex("/embed/([A-Za-z0-9_-]{11})").find(raw)?.let { return it.groupValues[1] }
            }
        }
        return null
    }

    /** Pull the TMDB id out of an Xtream Codes movie/TV payload, if present. */
    private fun extractTmdbId(movieInfo: Map<String, Any?>): Int {
        // The id under info wins over a top-level tmdb_id. The value is parsed as a double, so
        // 550.0 becomes 550, and an absent or unparsable value yields 0.
        val info = (movieInfo["info"] as? Map<String, Any?>)
        return (info?.get("tmdb_id")?.toString()
            ?: movieInfo["tmdb_id"]?.toString())
            ?.toDoubleOrNull()?.toInt() ?: 0
    }

    fun computeMovies(st: VodUiState): List<Map<String, Any?>> {
        // The two special ids pick favorites or watch history. __all and null both mean every
        // stream, and any other id keeps the streams whose category_id string equals it.
        val base = when (st.selectedMovieCategoryId) {
            "__favorites" -> favoritesRepo.getList("movie")
            "__history" -> historyRepo.getHistory("movie")
            "__all" -> authRepo.vodStreams
            null -> authRepo.vodStreams
            else -> authRepo.vodStreams.filter { it["category_id"]?.toString() == st.selectedMovieCategoryId }
        }
        // A non-empty search scans all VOD streams, not only the chosen category, and matches
        // normalized names by substring.
        val searched = if (st.isMovieSearching && st.movieSearchQuery.isNotEmpty()) {
            val q = TextNormalizer.normalize(st.movieSearchQuery)
            authRepo.vodStreams.filter { TextNormalizer.normalize(it["name"]?.toString() ?: "").contains(q) }
        } else base
        // Locked items are dropped after searching and before sorting; movies use the added field
        // for the date sort.
        return sortItems(
            searched.filter { !authRepo.isItemLocked("movie", it) },
            st.movieSortMode, "added",
        )
    }

    /**
     * Works like computeMovies, using the series lists and keys.
     */
    fun computeSeries(st: VodUiState): List<Map<String, Any?>> {
        val base = when (st.selectedSeriesCategoryId) {
            "__favorites" -> favoritesRepo.getList("series")
            "__history" -> historyRepo.getHistory("series")
            "__all" -> authRepo.seriesStreams
            null -> authRepo.seriesStreams
            else -> authRepo.seriesStreams.filter { it["category_id"]?.toString() == st.selectedSeriesCategoryId }
        }
        val searched = if (st.isSeriesSearching && st.seriesSearchQuery.isNotEmpty()) {
            val q = TextNormalizer.normalize(st.seriesSearchQuery)
            authRepo.seriesStreams.filter { TextNormalizer.normalize(it["name"]?.toString() ?: "").contains(q) }
        } else base
        // Series use last_modified for the date sort, and sortItems falls back to added.
        return sortItems(
            searched.filter { !authRepo.isItemLocked("series", it) },
            st.seriesSortMode, "last_modified",
        )
    }

    fun cycleMovieSortMode() {
        val modes = VodCategory.entries
        // Steps to the next VodCategory entry and wraps around; with four entries, ordinal 3 goes
        // back to 0.
        val next = ((_state.value.movieSortMode.ordinal + 1) % modes.size)
        setMovieSortMode(modes[next])
    }

    /**
     * Same wrap-around stepping as cycleMovieSortMode, applied to the series order.
     */
    fun cycleSeriesSortMode() {
        val modes = VodCategory.entries
        val next = ((_state.value.seriesSortMode.ordinal + 1) % modes.size)
        setSeriesSortMode(modes[next])
    }

    fun ensureSliderLoaded() {
        // Loads only when the slider is empty, so repeated calls keep earlier results.
        if (_state.value.sliderMovies.isEmpty()) loadSliderMovies()
    }

    fun getEpisodePosition(episode: Map<String, Any?>): Map<String, Long>? {
        // The id is normalized through a double, so 42 and 42.0 both map to the key series_42; an
        // unparsable id returns null.
        val id = episode["id"]?.toString()?.toDoubleOrNull()?.toInt()?.toString() ?: return null
        return historyRepo.getPosition("series_$id")
    }

    fun getMoviePosition(movie: Map<String, Any?>): Map<String, Long>? {
        // Same normalization, using stream_id and the movie_ prefix.
        val id = movie["stream_id"]?.toString()?.toDoubleOrNull()?.toInt()?.toString() ?: return null
        return historyRepo.getPosition("movie_$id")
    }

    fun getNextEpisode(): Map<String, Any?>? {
        // Needs both a playing episode and loaded series info; episodes maps each season key to
        // its episode list.
        val playing = _state.value.playingEpisode ?: return null
        val info = _state.value.seriesInfo ?: return null
        val episodes = info["episodes"] as? Map<String, List<Map<String, Any?>>> ?: return null
        if (episodes.isEmpty()) return null
        // A season of 2.0 becomes the key 2; without a season field, the first season key is
        // assumed.
        val season = playing["season"]?.toString()?.toDoubleOrNull()?.toInt()?.toString()
            ?: episodes.keys.firstOrNull() ?: return null
        val playingId = playing["id"]?.toString()

        // Season keys are ordered numerically, with non-numeric keys counted as 0, so 1, 2, 10
        // keep that order instead of the string order 1, 10, 2.
        val seasonKeys = episodes.keys.sortedWith { a, b ->
            val na = a.toIntOrNull() ?: 0
            val nb = b.toIntOrNull() ?: 0
            na.compareTo(nb)
        }
        val eps = episodes[season] ?: emptyList()
        val idx = eps.indexOfFirst { it["id"]?.toString() == playingId }
        // The next episode in the same season is preferred.
        if (idx >= 0 && idx + 1 < eps.size) return eps[idx + 1]
        // At the end of a season, or when the playing id is not found in it, the first episode of
        // the following season is returned; after the last season the result is null.
        val seasonIdx = seasonKeys.indexOf(season)
        if (seasonIdx in 0 until seasonKeys.size - 1) {
            return episodes[seasonKeys[seasonIdx + 1]]?.firstOrNull()
        }
        return null
    }

    /**
     * An item without a stream_id is checked under an empty id.
     */
    fun isMovieFavorite(movie: Map<String, Any?>): Boolean =
        favoritesRepo.containsItem("movie", movie["stream_id"]?.toString() ?: "")

    fun isSeriesFavorite(series: Map<String, Any?>): Boolean =
        favoritesRepo.containsItem("series", series["series_id"]?.toString() ?: "")

    /** Release the VLC controller when the ViewModel goes away. */
    public override fun onCleared() {
        super.onCleared()
        // Releases the VLC player after the parent clean-up, and clearing the field makes
        // vlcController build a new one if asked again.
        vlc?.release()
        vlc = null
    }

    /**
     * Resumes from any saved position.
     */
    fun playMovie(movie: Map<String, Any?>) = playMovieInternal(movie, fromStart = false)

    /** Play a movie ignoring any saved position. */
    fun playMovieFromStart(movie: Map<String, Any?>) {
        // The saved position is removed first, so history no longer offers a resume point for this
        // movie.
        val id = movie["stream_id"]?.toString()?.toDoubleOrNull()?.toInt()?.toString()
        if (id != null) historyRepo.removePosition("movie_$id")
        playMovieInternal(movie, fromStart = true)
    }

    /** Play the next episode. No-op if already at the last episode.
     *  With parental control on, a missing or locked series stops playback instead. */
    fun playNextEpisode() {
        // The lock check runs only with parental control on; a null selectedSeries counts as
        // locked because the comparison is against false.
        if (authRepo.isParentalEnabled() &&
            _state.value.selectedSeries?.let { authRepo.isItemLocked("series", it) } != false) {
            stopEpisode()
            return
        }
        // Returns before saving anything when there is no next episode, and the current one keeps
        // playing.
        val next = getNextEpisode() ?: return
        val playing = _state.value.playingEpisode
        if (playing != null) {
            val id = playing["id"]?.toString()?.toDoubleOrNull()?.toInt()?.toString()
            if (id != null) {
                val pos = activeController.getPosition()
                val dur = activeController.getDuration()
                // The position of the finished episode is stored before the switch, provided the
                // engine reports a positive position.
                if (pos > 0) historyRepo.savePosition("series_$id", pos, dur)
            }
        }
        playSeriesEpisode(next)
    }

    /** Refresh the continue-watching dashboard. */
    fun refreshDashboard() = loadDashboard()

    fun reload() {
        // Loads the dashboard first, then both category lists; the item lists are not rebuilt
        // here.
        loadDashboard()
        loadMovieCategories()
        loadSeriesCategories()
    }

    /** Retry playback of the currently playing item. */
    fun retryPlayback() {
        val s = _state.value
        val movie = s.playingMovie
        // A playing movie takes precedence over a playing episode.
        if (movie != null) {
            // A movie that has become locked is not retried
            if (authRepo.isItemLocked("movie", movie)) {
                stopMovie(); return
            }
            // The position is saved before the replay, so playMovie resumes from it rather than
            // from the last auto-save.
            saveCurrentPosition("movie_", movie["stream_id"])
            playMovie(movie)
            return
        }
        val ep = s.playingEpisode
        // With neither a movie nor an episode playing, the call does nothing.
        if (ep != null) {
            // A series that has become locked is not retried
            if (authRepo.isParentalEnabled() &&
                s.selectedSeries?.let { authRepo.isItemLocked("series", it) } != false) {
                stopEpisode(); return
            }
            saveCurrentPosition("series_", ep["id"])
            playSeriesEpisode(ep)
            return
        }
    }

    fun selectMovie(movie: Map<String, Any?>?) {
        // Details and trailer are cleared in the same update as the selection, and loading is true
        // only for a non-null selection.
        _state.value = _state.value.copy(selectedMovie = movie, movieInfo = null, movieInfoLoading = movie != null, movieTrailerKey = null)
        movie?.let {
            val streamId = it["stream_id"]?.toString()?.toDoubleOrNull()?.toInt()
            // Cancelling first keeps a slower earlier request from finishing after this one.
            movieInfoJob?.cancel()
            // A stream_id that does not parse as a number ends the loading state without a
            // request.
            if (streamId == null) {
                Log.e("VodVM", "Movie info: invalid stream_id=${it["stream_id"]}")
                _state.value = _state.value.copy(movieInfoLoading = false)
            } else {
                movieInfoJob = viewModelScope.launch { MovieDetailLoader(this@VodViewModel, streamId).load() }
            }
        }
    }

    fun selectMovieCategory(categoryId: String?) {
        // Changing category also ends any search and clears its text, then rebuilds the list at
        // once.
        _state.value = _state.value.copy(selectedMovieCategoryId = categoryId, movieSearchQuery = "", isMovieSearching = false)
        filterMovies()
    }

    fun selectSeries(series: Map<String, Any?>?) {
        _state.value = _state.value.copy(selectedSeries = series, seriesInfo = null, seriesInfoLoading = series != null, seriesTrailerKey = null)
        series?.let {
            // A blank series_id counts as absent.
            val seriesId = it["series_id"]?.toString()?.takeIf { id -> id.isNotBlank() }
            seriesInfoJob?.cancel()
            if (seriesId == null) {
                Log.e("VodVM", "Series info: missing series_id")
                _state.value = _state.value.copy(seriesInfoLoading = false)
            } else {
                seriesInfoJob = viewModelScope.launch { SeriesDetailLoader(this@VodViewModel, seriesId).load() }
            }
        }
    }

    fun selectSeriesCategory(categoryId: String?) {
        _state.value = _state.value.copy(selectedSeriesCategoryId = categoryId, seriesSearchQuery = "", isSeriesSearching = false)
        filterSeries()
    }

    fun setMovieSearchQuery(query: String) {
        _state.value = _state.value.copy(movieSearchQuery = query)
        // Guard: empty query → show category items immediately, no debounce needed
        if (query.isEmpty()) filterMovies() else filterMoviesDebounced()
    }

    fun setMovieSortMode(mode: VodCategory) {
        _state.value = _state.value.copy(movieSortMode = mode)
        filterMovies()
    }

    /**
     * As with movies, an empty query filters at once and any other text goes through the debounced
     * path.
     */
    fun setSeriesSearchQuery(query: String) {
        _state.value = _state.value.copy(seriesSearchQuery = query)
        if (query.isEmpty()) filterSeries() else filterSeriesDebounced()
    }

    fun setSeriesSortMode(mode: VodCategory) {
        _state.value = _state.value.copy(seriesSortMode = mode)
        filterSeries()
    }

    fun stopActive() {
        // Clear the online subtitle query
        onlineSubtitles.setQuery(null, null)
        // Clears the subtitle query and stored URL, then resets only the active engine and leaves
        // the other as it is.
        exoVodUrl = null
        if (_activeEngine.value == PlayerEngine.VLC) {
            vlc?.resetState()
        } else {
            playerManager.stopAndReset()
        }
    }

    fun stopEpisode() {
        // Stops the periodic save first, so no auto-save runs after this point.
        positionAutoSaveJob?.cancel()
        val ep = _state.value.playingEpisode
        val series = _state.value.selectedSeries
        if (ep != null) {
            val id = ep["id"]?.toString()?.toDoubleOrNull()?.toInt()?.toString()
            if (id != null) {
                val pos = activeController.getPosition()
                val dur = activeController.getDuration()
                if (pos > 0) historyRepo.savePosition("series_$id", pos, dur)
            }
        }
        // The position is read above, before stopActive resets the engine.
        stopActive()
        _state.value = _state.value.copy(playingEpisode = null, playingEpisodeName = "")
        // Series info may be absent because playSeriesEpisodeInternal cancels seriesInfoJob, so it
        // is fetched again for the detail screen.
        if (series != null && _state.value.seriesInfo == null) {
            series["series_id"]?.toString()?.let { id ->
                _state.value = _state.value.copy(seriesInfoLoading = true)
                seriesInfoJob?.cancel()
                seriesInfoJob = viewModelScope.launch { SeriesDetailLoader(this@VodViewModel, id).load() }
            }
        }
    }

    fun stopMovie() {
        positionAutoSaveJob?.cancel()
        val movie = _state.value.playingMovie

        if (movie != null) {
            val id = movie["stream_id"]?.toString()?.toDoubleOrNull()?.toInt()?.toString()
            if (id != null) {
                val pos = activeController.getPosition()
                val dur = activeController.getDuration()
                if (pos > 0) historyRepo.savePosition("movie_$id", pos, dur)
            }
        }
        stopActive()
        // The stopped movie becomes the selection again, so the detail view returns, and its info
        // is fetched anew below.
        _state.value = _state.value.copy(selectedMovie = movie, playingMovie = null)
        if (movie != null) {
            val streamId = movie["stream_id"]?.toString()?.toDoubleOrNull()?.toInt()
            if (streamId != null) {
                _state.value = _state.value.copy(movieInfoLoading = true)
                movieInfoJob?.cancel()
                movieInfoJob = viewModelScope.launch { MovieDetailLoader(this@VodViewModel, streamId).load() }
            }
        }
    }

    fun toggleMovieFavorite(movie: Map<String, Any?>): Boolean {
        val result = favoritesRepo.toggleFavorite("movie", movie)
        // Bumping the counter makes the new state differ from the old one, so StateFlow emits and
        // views that depend on favorites refresh.
        _state.value = _state.value.copy(favoritesVersion = _state.value.favoritesVersion + 1)
        return result
    }

    fun toggleMovieSearch() {
        val isSearching = _state.value.isMovieSearching
        // Turning search off clears the query; turning it on keeps any earlier text.
        _state.value = _state.value.copy(
            isMovieSearching = !isSearching,
            movieSearchQuery = if (isSearching) "" else _state.value.movieSearchQuery,
        )
        filterMovies()
    }

    fun toggleSeriesFavorite(series: Map<String, Any?>): Boolean {
        val result = favoritesRepo.toggleFavorite("series", series)
        // Same counter bump as for movies, so series favorites views refresh too.
        _state.value = _state.value.copy(favoritesVersion = _state.value.favoritesVersion + 1)
        return result
    }

    fun toggleSeriesSearch() {
        val isSearching = _state.value.isSeriesSearching
        _state.value = _state.value.copy(
            isSeriesSearching = !isSearching,
            seriesSearchQuery = if (isSearching) "" else _state.value.seriesSearchQuery,
        )
        filterSeries()
    }

    /** Recompute the movie list for the current state. */
    fun filterMovies() {
        // Cancels a pending debounced run, then computes at once on the calling thread.
        movieFilterJob?.cancel()
        _state.value = _state.value.copy(movies = computeMovies(_state.value))
    }

    /** Debounced filtering for search input. */
    private fun filterMoviesDebounced() {
        movieFilterJob?.cancel()
        // loadMovies is an app.vod extension; the Job it returns is kept here so the next
        // keystroke can cancel it.
        movieFilterJob = loadMovies()
    }

    /** Recompute the series list for the current state. */
    fun filterSeries() {
        seriesFilterJob?.cancel()
        _state.value = _state.value.copy(seriesList = computeSeries(_state.value))
    }

    private fun filterSeriesDebounced() {
        seriesFilterJob?.cancel()
        seriesFilterJob = loadSeries()
    }

    /** Load continue-watching and featured movie from auth. */
    fun loadDashboard() {
        // The state is read once at the start, and the copy written at the end builds on that
        // snapshot.
        val s = _state.value
        val movieHistory = historyRepo.getHistory("movie")
        val seriesHistory = historyRepo.getHistory("series")
        // Movie and series history are merged, ordered by SortComparator with kind 6, and cut to
        // ten entries.
        val recent = (movieHistory + seriesHistory)
            .sortedWith(SortComparator(kind = 6)).take(10)
        // The resume entry is set only when current VOD info exists and is not locked.
        val recentMovie = authRepo.currentVodInfo?.takeIf {
            !authRepo.isItemLocked("movie", it)
        }
        // The featured entry is currentStreamInfo, under the same condition of unlocked current
        // VOD info.
        val featured = authRepo.currentVodInfo?.let {
            if (!authRepo.isItemLocked("movie", it)) authRepo.currentStreamInfo else null
        }
        _state.value = s.copy(
            recentlyWatched = recent,
            continueVodInfo = recentMovie,
            featuredMovieInfo = featured,
        )
        // The slider is reloaded on every dashboard refresh, which replaces any load already
        // running.
        loadSliderMovies()
    }

    private fun loadMovieCategories() {
        // Each pseudo-category is inserted at index 0, so the final order is history, all,
        // favorites, then the server categories; the ids match the special cases in computeMovies.
        val cats = authRepo.vodCategories.toMutableList()
        cats.add(0, mapOf("category_id" to "__favorites", "category_name" to "Kedvencek"))
        cats.add(0, mapOf("category_id" to "__all", "category_name" to "Összes"))
        cats.add(0, mapOf("category_id" to "__history", "category_name" to "Előzmények"))
        _state.value = _state.value.copy(movieCategories = cats)
    }

    private fun loadSeriesCategories() {
        // Same three pseudo-categories in the same order, ahead of the server series categories.
        val cats = authRepo.seriesCategories.toMutableList()
        cats.add(0, mapOf("category_id" to "__favorites", "category_name" to "Kedvencek"))
        cats.add(0, mapOf("category_id" to "__all", "category_name" to "Összes"))
        cats.add(0, mapOf("category_id" to "__history", "category_name" to "Előzmények"))
        _state.value = _state.value.copy(seriesCategories = cats)
    }

    /** Load the movies for the header slider, cancelling any earlier load. */
    fun loadSliderMovies() {
        sliderJob?.cancel()
        sliderJob = viewModelScope.launch { SliderMoviesLoader(this@VodViewModel).load() }
    }

    /** Re-evaluate the lists when the parental filter changes. */
    private fun observeParentalChanges() {
        // The collection runs for as long as viewModelScope lives.
        viewModelScope.launch { AuthStreamCollector(this@VodViewModel).collect() }
    }

    /** Internal: play a movie, optionally from the start. */
    private fun playMovieInternal(movie: Map<String, Any?>, fromStart: Boolean) {
        // Starting playback cancels any pending movie info load.
        movieInfoJob?.cancel()
        // A movie without a numeric stream_id does not play, and no state changes.
        val streamId = movie["stream_id"]?.toString()?.toDoubleOrNull()?.toInt()
            ?: return
        val id = streamId.toString()
        // The extension defaults to mp4 when the item has none.
        val ext = movie["container_extension"]?.toString() ?: "mp4"
        val url = xtreamRepo.buildMovieUrl(id, ext)
        // The resume point is the pos entry of the saved position, or 0.
        val startPos = if (fromStart) 0L else (historyRepo.getPosition("movie_$id")?.get("pos") ?: 0L)
        startVod(url, id, startPos, CategoryItem.MOVIES)
        // Point the online subtitle lookup at the new stream
        onlineSubtitles.setQuery(url, MediaParser.buildMovie(movie))
        // Playback starts first, then history and playingMovie are updated, and the auto-save
        // starts last with the same movie_ key that getMoviePosition reads.
        historyRepo.addToHistory("movie", movie)
        _state.value = _state.value.copy(playingMovie = movie)
        startPositionAutoSave("movie_$id")
    }

    /** Internal: play a series episode, optionally from the start. */
    private fun playSeriesEpisodeInternal(episode: Map<String, Any?>, fromStart: Boolean) {
        seriesInfoJob?.cancel()
        val id = episode["id"]?.toString()?.toDoubleOrNull()?.toInt()?.toString()
            ?: return
        val ext = episode["container_extension"]?.toString() ?: "mp4"
        val url = xtreamRepo.buildSeriesUrl(id, ext)
        val startPos = if (fromStart) 0L else (historyRepo.getPosition("series_$id")?.get("pos") ?: 0L)
        startVod(url, id, startPos, CategoryItem.SERIES)
        val epName = episode["title"]?.toString() ?: ""
        // An episode with no selected series gets an empty series name.
        val seriesName = _state.value.selectedSeries?.get("name")?.toString() ?: ""
        onlineSubtitles.setQuery(url, MediaParser.buildEpisode(seriesName, seriesDataForSubtitles(), episode))
        // Display name: series and episode joined by a dash, or whichever one is present when the
        // other is empty.
        val name = when {
            seriesName.isNotEmpty() && epName.isNotEmpty() -> "$seriesName - $epName"
            seriesName.isNotEmpty() -> seriesName
            else -> epName
        }
        _state.value = _state.value.copy(playingEpisode = episode, playingEpisodeName = name)
        startPositionAutoSave("series_$id")
    }

    /** Save current position to history for the given content key + rawId (used by retry). */
    private fun saveCurrentPosition(prefix: String, rawId: Any?) {
        // Unlike stopMovie and stopEpisode, retry saves only when both position and duration are
        // positive.
        val key = rawId?.toString()?.toDoubleOrNull()?.toInt()?.toString() ?: return
        val pos = activeController.getPosition()
        val dur = activeController.getDuration()
        if (pos > 0 && dur > 0) historyRepo.savePosition("$prefix$key", pos, dur)
    }

    /** Merge the selected series with the info block of its series info for the subtitle lookup. */
    private fun seriesDataForSubtitles(): Map<String, Any?> {
        val s = _state.value
        // Keys from the info block override same-named keys of the selected series, because the
        // right-hand map wins in Kotlin map addition.
        val seriesInfo = (s.seriesInfo as? Map<String, Any?>)?.get("info") as? Map<String, Any?>
        return (s.selectedSeries ?: mapOf<String, Any?>()) +
               (seriesInfo ?: mapOf<String, Any?>())
    }

    /** Sort by mode: 0 newest by date, 1 name ascending, 2 name descending, 3 rating descending. */
    private fun sortItems(
        items: List<Map<String, Any?>>, mode: VodCategory, dateField: String
    ): List<Map<String, Any?>> = when (mode.ordinal) {
        // Date order tries dateField, then added, then 0, parsed as a double with unparsable
        // values as 0.0, newest first.
        0 -> sortedByPrecomputedKey(items, true) {
            (it[dateField]?.toString() ?: it["added"]?.toString() ?: "0").toDoubleOrNull() ?: 0.0
        }
        // Names compare lowercased; orders 1 and 2 differ only in direction.
        1 -> sortedByPrecomputedKey(items, false) { (it["name"]?.toString() ?: "").lowercase() }
        2 -> sortedByPrecomputedKey(items, true) { (it["name"]?.toString() ?: "").lowercase() }
        // An absent or unparsable rating counts as 0.0 and sorts last; any ordinal above 3 throws
        // NoWhenBranchMatchedException.
        3 -> sortedByPrecomputedKey(items, true) { (it["rating"]?.toString() ?: "0").toDoubleOrNull() ?: 0.0 }
        else -> throw NoWhenBranchMatchedException()
    }

    /** Compute each sort key once, sort the pairs, then return the items in that order. */
    private fun <K : Comparable<K>> sortedByPrecomputedKey(
        items: List<Map<String, Any?>>, descending: Boolean, key: (Map<String, Any?>) -> K
    ): List<Map<String, Any?>> {
        // Lists of zero or one item are returned as given, not copied.
        if (items.size < 2) return items
        // Keys are computed once per item instead of at every comparison.
        val keyed = ArrayList<Pair<K, Map<String, Any?>>>(items.size)
        for (map in items) {
            keyed.add(key(map) to map)
        }
        if (descending) {
            // sortWith on a list is stable, so items with equal keys keep their input order in
            // either direction.
            keyed.sortWith { a, b -> b.first.compareTo(a.first) }
        } else {
            keyed.sortWith { a, b -> a.first.compareTo(b.first) }
        }
        val result = ArrayList<Map<String, Any?>>(keyed.size)
        for (pair in keyed) {
            result.add(pair.second)
        }
        return result
    }

    /** Start a coroutine that periodically saves the playback position. */
    private fun startPositionAutoSave(contentId: String) {
        // Only one auto-save runs at a time, and playback of another item replaces the earlier
        // one.
        positionAutoSaveJob?.cancel()
        // saveAfterDelay is an app.vod extension that receives the content key.
        positionAutoSaveJob = viewModelScope.launch { saveAfterDelay(contentId) }
    }

    /** Dispatch VOD playback to the active engine (ExoPlayer or VLC). */
    private fun startVod(url: String, streamId: String, startPos: Long, section: CategoryItem) {
        // The per-section preference defaults to false, which means ExoPlayer.
        val useVlc = prefs.getBoolean(section.prefKey, false)
        if (useVlc) {
            exoVodUrl = null
            // ExoPlayer is stopped and its URL cleared before VLC loads.
            playerManager.stopAndReset()
            val v = vlcController
            // The engine flag flips before load, so activeController already points at VLC.
            _activeEngine.value = PlayerEngine.VLC
            v.resetState()
            v.load(startPos, url, isLive = false)
        } else {
            // Switching back resets VLC and sets the flag to EXO before ExoPlayer plays.
            if (_activeEngine.value == PlayerEngine.VLC) {
                vlc?.resetState()
                _activeEngine.value = PlayerEngine.EXO
            }
            exoVodUrl = url
            playerManager.playVodAt(startPos, url, streamId)
        }
    }

    companion object {
        private const val TAG = "VodVM"
        private const val SEARCH_DEBOUNCE_MS = 250L

        /** Sort keys of sortItems: the lowercased name (orders 1 and 2) and the rating (order 3). */
        fun nameSortKeyOf(item: Map<*, *>): String = (item["name"]?.toString() ?: "").lowercase()
        /**
         * Gives the same lowercased name key as nameSortKeyOf.
         */
        fun titleSortKeyOf(item: Map<*, *>): String = nameSortKeyOf(item)
        /**
         * Same rating parse as sort order 3: absent or unparsable gives 0.0.
         */
        fun ratingOf(item: Map<*, *>): Double = (item["rating"]?.toString() ?: "0").toDoubleOrNull() ?: 0.0
    }
}
