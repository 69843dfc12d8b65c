/*
 * Holds the movie and series browsing state for the phone screens and drives VOD playback from it.
 * Catalogue lists are recomputed from the auth, favorites and history repositories into one
 * VodUiState flow whenever category, search, sort or parental settings change, and search edits
 * are debounced. Playback starts through startVod, which picks the Exo player manager or a lazily
 * created VLC controller from a per-section preference. activeController then routes position,
 * duration and stop calls to whichever engine is active. A 15-second loop and the stop paths save
 * positions under movie_ or series_ ids, and the cast hand-off stops local playback, keeps the
 * position and restarts the same title when casting ends.
 */
package com.rallarex.player.phone.viewmodel

import android.content.Context
import android.content.SharedPreferences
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
import app.epg.state.SortMode
import app.epg.state.VodUiState
import app.player.CategoryItem as ContentSection
import app.player.OnlineSubtitleRepository
import app.player.PlaybackControls
import app.player.PlayerEngine
import app.player.PlayerManager
import app.player.VlcController
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Coroutines here are launched on viewModelScope, whose default dispatcher is the main thread, so
 * their read-copy-write updates of _state do not interleave with each other.
 */
@HiltViewModel
class VodViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    val authRepo: AuthRepository,
    val xtreamRepo: XtreamRepository,
    val favoritesRepo: FavoritesRepository,
    val historyRepo: WatchHistoryStore,
    val playerManager: PlayerManager,
    val prefs: SharedPreferences,
    private val tmdbService: RemoteDataSource,
    private val onlineSubtitleRepo: SubtitleRepository,
) : ViewModel() {

    private companion object {
        /**
         * Delay between the last non-empty search edit and the list recompute; each edit cancels
         * the pending job, so typing three letters quickly gives one recompute 250 ms after the
         * third.
         */
        const val SEARCH_DEBOUNCE_MS = 250L
    }

    /**
     * Every method replaces the value with a copy instead of mutating it, so collectors of state
     * see each change as a new VodUiState.
     */
    val _state = MutableStateFlow(VodUiState())
    val state: StateFlow<VodUiState> = _state.asStateFlow()

    // Created on first use, released in onCleared().
    private var vlc: VlcController? = null

    /**
     * Builds the VLC controller on first read and caches it in vlc; startVod reads it only when
     * the VLC preference is on, so Exo-only sessions never create one. After onCleared sets vlc
     * back to null, a new read would build a fresh controller.
     */
    val vlcController: VlcController
        get() {
            var controller = vlc
            if (controller == null) {
                controller = VlcController(context)
                vlc = controller
            }
            return controller
        }

    /** Engine that started the current VOD session. */
    val _activeEngine = MutableStateFlow(PlayerEngine.EXO)
    /**
     * Stays EXO until startVod picks VLC; activeController, stopActive and stopForCast all branch
     * on it.
     */
    val activeEngine: StateFlow<PlayerEngine> = _activeEngine.asStateFlow()

    /** Embedded subtitle track labels captured at the cast hand-off. */
    var castEmbeddedSubtitles: List<String> = emptyList()
        private set

    /**
     * Pending debounced recompute jobs; the immediate filter paths cancel them so no redundant
     * recompute follows 250 ms later.
     */
    private var movieFilterJob: Job? = null
    private var seriesFilterJob: Job? = null

    /**
     * Fetch jobs are cancelled before a replacement starts, so only the latest selection writes
     * its result into the state.
     */
    private var movieInfoJob: Job? = null
    private var seriesInfoJob: Job? = null
    private var sliderJob: Job? = null
    /**
     * Periodic position saver for the playing title; cancelled on stop, on cast hand-off and when
     * another title starts.
     */
    private var positionAutoSaveJob: Job? = null

    // URL last handed to the Exo player for VOD; null while VLC plays or after a stop.
    var exoVodUrl: String? = null

    /**
     * The controller and language are passed as lambdas, so the helper reads the engine that is
     * active when it calls them rather than the one present at construction.
     */
    val onlineSubtitles = OnlineSubtitleRepository(
        onlineSubtitleRepo,
        viewModelScope,
        { activeController },
        { LanguageManager.resolveLanguage(context) },
    )

    /**
     * Lower-case substrings checked against lower-cased titles in loadSliderMovies; a match
     * anywhere in the name, even inside a longer word, drops the title from the slider.
     */
    val adultKeywords = listOf("xxx", "adult", "18+", "porn", "erotic", "sex")

    /**
     * Fills the lists and dashboard at once from the repositories, then starts watching the
     * parental revision so later lock changes recompute them.
     */
    init {
        reload()
        observeParentalChanges()

        // Clear the saved position once playback reaches the end.
        viewModelScope.launch {
            // Each end-of-playback event removes the stored position of the title still marked
            // playing, so reopening it starts from zero instead of near the end.
            playerManager.playbackEnded.collect {
                currentContentId()?.let { historyRepo.removePosition(it) }
            }
        }
    }

    // ── Derived lists ──

    fun computeMovies(st: VodUiState): List<Map<String, Any?>> {
        // Null and __all give the whole catalogue, the favorites and history ids read those
        // repositories, and any other id keeps streams whose category_id string equals it.
        val base = when (st.selectedMovieCategoryId) {
            null -> authRepo.vodStreams
            "__all" -> authRepo.vodStreams
            "__favorites" -> favoritesRepo.getList("movie")
            "__history" -> historyRepo.getHistory("movie")
            else -> authRepo.vodStreams.filter { it["category_id"]?.toString() == st.selectedMovieCategoryId }
        }
        val q = st.movieSearchQuery
        // A non-empty query searches the whole catalogue, not the base list, so results ignore the
        // selected category; query and names are both normalized before the contains check.
        val searched = if (q.isNotEmpty()) {
            val qn = TextNormalizer.normalize(q)
            authRepo.vodStreams.filter {
                TextNormalizer.normalize(it["name"]?.toString().orEmpty()).contains(qn)
            }
        } else base
        // Apply parental filter
        val unlocked = searched.filter { !authRepo.isItemLocked("movie", it) }
        // Movies sort by 'added' under NEWEST; series pass 'last_modified' and fall back to
        // 'added' inside sortItems.
        return sortItems(unlocked, st.movieSortMode, dateField = "added")
    }

    /**
     * Mirrors computeMovies for series: same special category ids, same catalogue-wide search and
     * parental filter, but sorted by last_modified.
     */
    fun computeSeries(st: VodUiState): List<Map<String, Any?>> {
        val base = when (st.selectedSeriesCategoryId) {
            null -> authRepo.seriesStreams
            "__all" -> authRepo.seriesStreams
            "__favorites" -> favoritesRepo.getList("series")
            "__history" -> historyRepo.getHistory("series")
            else -> authRepo.seriesStreams.filter { it["category_id"]?.toString() == st.selectedSeriesCategoryId }
        }
        val q = st.seriesSearchQuery
        val searched = if (q.isNotEmpty()) {
            val qn = TextNormalizer.normalize(q)
            authRepo.seriesStreams.filter {
                TextNormalizer.normalize(it["name"]?.toString().orEmpty()).contains(qn)
            }
        } else base
        // Apply parental filter
        val unlocked = searched.filter { !authRepo.isItemLocked("series", it) }
        return sortItems(unlocked, st.seriesSortMode, dateField = "last_modified")
    }

    /**
     * Cancels any pending debounced job first; the job would otherwise recompute the same list a
     * second time when its timer fires.
     */
    private fun filterMovies() {
        movieFilterJob?.cancel()
        _state.value = _state.value.copy(movies = computeMovies(_state.value))
    }

    /**
     * Restarts the 250 ms timer on each call; the state is read when the timer fires, so the list
     * reflects the latest query, not the one that scheduled it.
     */
    private fun filterMoviesDebounced() {
        movieFilterJob?.cancel()
        movieFilterJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            _state.value = _state.value.copy(movies = computeMovies(_state.value))
        }
    }

    /** Rebuilds the shown series list from the current category, search and sort. */
    fun loadSeries() = filterSeries()

    private fun filterSeries() {
        seriesFilterJob?.cancel()
        _state.value = _state.value.copy(seriesList = computeSeries(_state.value))
    }

    private fun filterSeriesDebounced() {
        seriesFilterJob?.cancel()
        seriesFilterJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            _state.value = _state.value.copy(seriesList = computeSeries(_state.value))
        }
    }

    // ── Data loading ──

    fun reload() {
        // Rebuilds the dashboard and both category lists from the repository caches; the movie and
        // series lists themselves are not recomputed here.
        loadDashboard()
        loadMovieCategories()
        loadSeriesCategories()
    }

    private fun loadDashboard() {
        val movieHistory = historyRepo.getHistory("movie")
        val seriesHistory = historyRepo.getHistory("series")
        // Merges both histories, newest first by numeric timestamp, with missing or non-numeric
        // timestamps counting as 0 and sinking to the end, then keeps ten; 8 movies and 5 episodes
        // give the 10 most recent of the 13.
        val combined = (movieHistory + seriesHistory)
            .sortedWith(compareByDescending { (it["timestamp"] as? Number)?.toLong() ?: 0L })
            .take(10)

        // The current VOD info is dropped when parental control locks it.
        val rawInfo = authRepo.currentVodInfo
        val unlockedInfo = rawInfo?.takeIf { !authRepo.isItemLocked("movie", it) }

        // featuredMovieInfo follows the same lock: it holds the repository's stream info only
        // while the VOD info survived the filter, otherwise null.
        _state.value = _state.value.copy(
            recentlyWatched = combined,
            currentVodInfo = unlockedInfo,
            featuredMovieInfo = if (unlockedInfo != null) authRepo.currentStreamInfo else null,
        )

        // The slider is reshuffled on every dashboard load, including each parental change.
        loadSliderMovies()
    }

    private fun loadMovieCategories() {
        // Each add(0) pushes the earlier inserts right, so the final order is __history, __all,
        // __favorites, then the provider's categories.
        val cats = authRepo.vodCategories.toMutableList()
        cats.add(0, mapOf("category_id" to "__favorites", "category_name" to "Kedvencek"))
        cats.add(0, mapOf("category_id" to "__all", "category_name" to "Összes"))
        cats.add(0, mapOf("category_id" to "__history", "category_name" to "Előzmények"))
        _state.value = _state.value.copy(movieCategories = cats)
    }

    /**
     * Same three pseudo-categories in the same order for the series list.
     */
    private fun loadSeriesCategories() {
        val cats = authRepo.seriesCategories.toMutableList()
        cats.add(0, mapOf("category_id" to "__favorites", "category_name" to "Kedvencek"))
        cats.add(0, mapOf("category_id" to "__all", "category_name" to "Összes"))
        cats.add(0, mapOf("category_id" to "__history", "category_name" to "Előzmények"))
        _state.value = _state.value.copy(seriesCategories = cats)
    }

    /**
     * Each call picks a new random set, so repeated calls change what the slider shows; the
     * previous pick job is cancelled first.
     */
    fun loadSliderMovies() {
        sliderJob?.cancel()
        sliderJob = viewModelScope.launch {
            // Parental and adult-keyword filter, then pick up to 20 with artwork
            val selected = authRepo.vodStreams
                .filter { !authRepo.isItemLocked("movie", it) }
                .filter { item ->
                    val name = item["name"]?.toString()?.lowercase().orEmpty()
                    adultKeywords.none { name.contains(it) }
                }
                .filter { it["backdrop_path"] != null || it["stream_icon"] != null }
                .shuffled().take(20)
            _state.value = _state.value.copy(sliderMovies = selected)
        }
    }

    /**
     * An already filled slider is kept instead of reshuffled; an empty result stays empty, so the
     * next call tries again.
     */
    fun ensureSliderLoaded() {
        if (_state.value.sliderMovies.isNotEmpty()) return
        loadSliderMovies()
    }

    private fun observeParentalChanges() {
        viewModelScope.launch {
            // Each parental revision recomputes both lists in one copy and reloads the dashboard,
            // so newly locked titles disappear from every view, including the current VOD info.
            authRepo.parentalRevisionState.collect {
                _state.value = _state.value.copy(
                    movies = computeMovies(_state.value),
                    seriesList = computeSeries(_state.value),
                )
                loadDashboard()
            }
        }
    }

    // ── Cast hand-off ──

    private var lastVodUrl: String? = null

    // True after stopForCast() until the next VOD starts; phonePosition() then reports 0
    // so the position captured for the cast session is kept.
    private var castHoldsPosition = false

    /** URL of the last started VOD. */
    fun currentVodUrl(): String? = lastVodUrl

    /** Saves the position, stops the active engine and returns the position for the cast session. */
    fun stopForCast(): Long {
        // Snapshot the embedded subtitle labels before the engine is stopped.
        castEmbeddedSubtitles = try { activeController.subtitleTracks.map { it.label } }
            catch (_: Throwable) { emptyList() }
        // Read before the engine is stopped below; the returned position is this raw value even
        // when no save happens.
        val pos = activeController.position
        val dur = activeController.duration
        // Saved only when both are positive, so a stream that never reported a duration keeps its
        // older saved position.
        currentContentId()?.let { id ->
            if (pos > 0 && dur > 0) historyRepo.savePosition(id, pos, dur)
        }
        positionAutoSaveJob?.cancel()
        // Stops only the active engine; castHoldsPosition then makes phonePosition report 0, so
        // the stop and auto-save paths skip their saves instead of overwriting this one.
        if (_activeEngine.value == PlayerEngine.VLC) vlc?.resetState() else playerManager.stopAndReset()
        castHoldsPosition = true
        return pos
    }

    /** Casts the playing title to [device] from the phone's position; local playback resumes if the cast cannot start. */
    fun startCasting(context: Context, device: app.cast.DlnaDevice, title: String, subtitles: app.player.OnlineSubtitleState, durationMs: Long) {
        // Without a started VOD there is nothing to cast, and local playback is left untouched.
        val url = currentVodUrl() ?: return
        val position = stopForCast()
        // A false return means the cast session did not begin; playback restarts locally from the
        // position just captured.
        if (!app.cast.CastManager.start(context, device, url, title, false, position, null, subtitles.activeId)) {
            resumeAfterCast(position, durationMs)
        }
    }

    /** The user ended the cast: the renderer's position is kept and the title plays on the phone again. */
    fun stopCasting() {
        // The cast state is read before stop() because its position and duration feed the resume;
        // a null state passes zeros, which saves nothing and falls back to the stored position.
        val cast = app.cast.CastManager.state.value
        app.cast.CastManager.stop()
        resumeAfterCast(cast?.positionMs ?: 0L, cast?.durationMs ?: 0L)
    }

    /** The renderer ended the session by itself; playback continues on the phone from the last saved position. */
    fun onCastEnded() = resumeAfterCast(0L, 0L)

    /** Sends [subtitle] to the renderer, or turns the cast subtitles off when it is null. */
    fun setCastSubtitle(cast: app.cast.CastState, subtitle: app.auth.OnlineSubtitle?) {
        // A null subtitle sends the clearing call only when the cast currently has a subtitle id.
        if (subtitle == null) {
            if (cast.subtitleId != null) app.cast.CastManager.loadArtwork(null, null)
            return
        }
        // Downloads first and forwards the file with its fileId only on success; a failed download
        // leaves the renderer's subtitle as it was.
        onlineSubtitles.downloadSubtitle(subtitle) { file -> if (file != null) app.cast.CastManager.loadArtwork(file, subtitle.fileId) }
    }

    /** Drops the applied online subtitle. */
    fun clearOnlineSubtitle() = onlineSubtitles.clear()

    /** Downloads and applies an online subtitle. */
    fun loadOnlineSubtitle(subtitle: app.auth.OnlineSubtitle) = onlineSubtitles.loadSubtitle(subtitle)

    /** Saved position of the playing title, or null when there is none. */
    fun resumePosition(): Long? {
        // Zero and missing positions both give null, so null means playback has no point to resume
        // from.
        val id = currentContentId() ?: return null
        return historyRepo.getPosition(id)?.get("pos")?.takeIf { it > 0L }
    }

    /** Saves the cast position and restarts the current movie or episode on the phone. */
    fun resumeAfterCast(positionMs: Long, durationMs: Long) {
        // Saving first lets playMovie or playSeriesEpisode read the cast position back from
        // history as their start point; a movie wins when both a movie and an episode are marked
        // playing.
        saveCastPosition(positionMs, durationMs)
        val m = _state.value.playingMovie
        if (m != null) { playMovie(m); return }
        val e = _state.value.playingEpisode
        if (e != null) { playSeriesEpisode(e); return }
    }

    // ── Player Commands ──

    fun playMovie(movie: Map<String, Any?>) {
        playMovieInternal(movie, fromStart = false)
    }

    fun playMovieFromStart(movie: Map<String, Any?>) {
        // Removes the saved position so history no longer offers a resume point; ids such as
        // '123.0' become '123' to match the keys used elsewhere.
        movie["stream_id"]?.toString()?.toDoubleOrNull()?.toInt()?.toString()
            ?.let { historyRepo.removePosition("movie_$it") }
        playMovieInternal(movie, fromStart = true)
    }

    /**
     * Keys come from stream_id parsed as a double then truncated, so '42' and 42.0 both give
     * movie_42; a missing or non-numeric id returns before anything plays. The engine starts
     * first, then the subtitle query, the history entry and the playing state, and the auto-save
     * loop starts last for the new id.
     */
    private fun playMovieInternal(movie: Map<String, Any?>, fromStart: Boolean) {
        // Cancel any in-flight movie-info fetch before starting playback.
        movieInfoJob?.cancel()
        val slug = movie["stream_id"]?.toString()?.toDoubleOrNull()?.toInt()?.toString() ?: return
        val ext = movie["container_extension"]?.toString() ?: "mp4"
        val saved = if (fromStart) 0L else (historyRepo.getPosition("movie_$slug")?.get("pos") ?: 0L)
        val url = xtreamRepo.buildMovieUrl(slug, ext)
        startVod(url, slug, saved, ContentSection.MOVIES)
        onlineSubtitles.setQuery(url, MediaParser.buildMovie(movie))
        historyRepo.addToHistory("movie", movie)
        _state.value = _state.value.copy(playingMovie = movie)
        startPositionAutoSave("movie_$slug")
    }

    /**
     * Records the URL for casting and clears castHoldsPosition, so positions of the new session
     * are reported and saved again.
     */
    private fun startVod(url: String, streamId: String, startPos: Long, section: ContentSection) {
        lastVodUrl = url
        castHoldsPosition = false
        // The section's preference decides whether VLC plays instead of Exo.
        if (prefs.getBoolean(section.prefKey, false)) {
            exoVodUrl = null
            playerManager.stopAndReset()
            val controller = vlcController
            _activeEngine.value = PlayerEngine.VLC
            controller.resetState()
            controller.play(startPos, url, false)
        } else {
            // Switching back from VLC resets that controller and flips the engine before Exo
            // plays; an Exo-to-Exo start relies on playVodAt alone.
            if (_activeEngine.value == PlayerEngine.VLC) {
                vlc?.resetState()
                _activeEngine.value = PlayerEngine.EXO
            }
            exoVodUrl = url
            playerManager.playVodAt(startPos, url, streamId)
        }
    }

    /**
     * Every 15 seconds saves phonePosition under contentId when position and duration are both
     * positive; after a cast hand-off phonePosition is 0, so the loop skips saves until it is
     * cancelled by another start, a stop or stopForCast.
     */
    private fun startPositionAutoSave(contentId: String) {
        positionAutoSaveJob?.cancel()
        positionAutoSaveJob = viewModelScope.launch {
            while (isActive) {
                delay(15_000L)
                val pos = phonePosition()
                val dur = activeController.duration
                if (pos > 0 && dur > 0) historyRepo.savePosition(contentId, pos, dur)
            }
        }
    }

    /**
     * Clears info and trailer for the new selection and sets the loading flag only when a series
     * is given; null just clears.
     */
    fun selectSeries(series: Map<String, Any?>?) {
        _state.value = _state.value.copy(
            selectedSeries = series,
            seriesInfo = null,
            seriesInfoLoading = series != null,
            seriesTrailerKey = null,
        )
        if (series != null) {
            // A blank or missing series_id turns loading off without a fetch; the earlier fetch is
            // cancelled either way, so it cannot write info for the previous series.
            val id = series["series_id"]?.toString()?.takeIf { it.isNotBlank() }
            seriesInfoJob?.cancel()
            if (id == null) {
                _state.value = _state.value.copy(seriesInfoLoading = false)
                return
            }
            seriesInfoJob = viewModelScope.launch {
                val info = authRepo.getSeriesInfo(id)
                _state.value = _state.value.copy(seriesInfo = info, seriesInfoLoading = false)
                // The trailer lookup runs inside the same job, so cancelling seriesInfoJob also
                // stops it.
                if (info != null) resolveSeriesTrailerKey(info)
            }
        }
    }

    /**
     * An embedded trailer field wins; otherwise a positive tmdb id triggers a 'tv' lookup, and a
     * null result leaves the key null.
     */
    suspend fun resolveSeriesTrailerKey(info: Map<String, Any?>) {
        val embedded = embeddedTrailerKey(info)
        if (embedded != null) {
            _state.value = _state.value.copy(seriesTrailerKey = embedded)
            return
        }
        val tmdbId = extractTmdbId(info)
        if (tmdbId <= 0) return
        val key = tmdbService.fetchRemote(tmdbId, "tv")
        if (key != null) {
            _state.value = _state.value.copy(seriesTrailerKey = key)
        }
    }

    fun playSeriesEpisode(episode: Map<String, Any?>) {
        playSeriesEpisodeInternal(episode, fromStart = false)
    }

    fun playSeriesEpisodeFromStart(episode: Map<String, Any?>) {
        episode["id"]?.toString()?.toDoubleOrNull()?.toInt()?.toString()
            ?.let { historyRepo.removePosition("series_$it") }
        playSeriesEpisodeInternal(episode, fromStart = true)
    }

    /**
     * Same flow as playMovieInternal keyed by the episode id under series_; the subtitle query
     * combines the selected series name, the merged series data and the episode.
     */
    private fun playSeriesEpisodeInternal(episode: Map<String, Any?>, fromStart: Boolean) {
        // Cancel any in-flight series-info fetch before starting playback.
        seriesInfoJob?.cancel()
        val eid = episode["id"]?.toString()?.toDoubleOrNull()?.toInt()?.toString() ?: return
        val ext = episode["container_extension"]?.toString() ?: "mp4"
        val saved = if (fromStart) 0L else (historyRepo.getPosition("series_$eid")?.get("pos") ?: 0L)
        val url = xtreamRepo.buildSeriesUrl(eid, ext)
        startVod(url, eid, saved, ContentSection.SERIES)
        onlineSubtitles.setQuery(url, MediaParser.buildEpisode(
            _state.value.selectedSeries?.get("name")?.toString().orEmpty(),
            seriesDataForSubtitles(),
            episode,
        ))
        val epTitle = episode["title"]?.toString() ?: ""
        val seriesName = _state.value.selectedSeries?.get("name")?.toString() ?: ""
        // Title shown while playing: 'Show - Pilot' when both exist, otherwise whichever one is
        // non-empty, possibly an empty string.
        val displayName = when {
            seriesName.isNotEmpty() && epTitle.isNotEmpty() -> "$seriesName - $epTitle"
            seriesName.isNotEmpty() -> seriesName
            else -> epTitle
        }
        _state.value = _state.value.copy(playingEpisode = episode, playingEpisodeName = displayName)
        startPositionAutoSave("series_$eid")
    }

    // ── Episode Navigation ──

    fun getNextEpisode(): Map<String, Any?>? {
        // Returns the next episode in the same season by list order, else the first episode of the
        // following season; null when nothing follows or the data is missing.
        val current = _state.value.playingEpisode ?: return null
        val info = _state.value.seriesInfo ?: return null
        val episodes = info["episodes"] as? Map<String, List<Map<String, Any?>>> ?: return null
        if (episodes.isEmpty()) return null

        // Normalizes '2.0' to '2'; an episode without a season falls back to the first key of the
        // map.
        val seasonKey = current["season"]?.toString()?.toDoubleOrNull()?.toInt()?.toString()
            ?: episodes.keys.firstOrNull() ?: return null
        val episodeId = current["id"]?.toString()
        // Seasons are ordered numerically with non-numeric keys counting as 0, so keys 10, 2, 1
        // become 1, 2, 10.
        val seasons = episodes.keys.sortedBy { it.toIntOrNull() ?: 0 }

        val seasonEpisodes = episodes[seasonKey] ?: emptyList()
        // Episodes are matched by string id; when the id is not found, idx is -1 and the search
        // moves on to the next season.
        val idx = seasonEpisodes.indexOfFirst { it["id"]?.toString() == episodeId }
        if (idx >= 0 && idx + 1 < seasonEpisodes.size) return seasonEpisodes[idx + 1]

        val seasonIdx = seasons.indexOf(seasonKey)
        // The last season or a key not among the seasons yields null.
        if (seasonIdx >= 0 && seasonIdx < seasons.size - 1) {
            val nextSeason = seasons[seasonIdx + 1]
            return episodes[nextSeason]?.firstOrNull()
        }

        return null
    }

    fun playNextEpisode() {
        // Stop instead of advancing when parental control locks the series.
        if (authRepo.isParentalEnabled()) {
            val s = _state.value.selectedSeries
            if (s == null || authRepo.isItemLocked("series", s)) {
                stopEpisode()
                return
            }
        }
        // The position is saved only once a next episode exists; at the last episode nothing is
        // saved and playback keeps running.
        val next = getNextEpisode() ?: return
        // Save current episode's position
        val currentEp = _state.value.playingEpisode
        currentEp?.get("id")?.toString()?.toDoubleOrNull()?.toInt()?.toString()?.let {
            val pos = phonePosition()
            val dur = activeController.duration
            // Only the position must be positive here, unlike the auto-save loop, which also needs
            // a duration.
            if (pos > 0) historyRepo.savePosition("series_$it", pos, dur)
        }
        playSeriesEpisode(next)
    }

    /**
     * Looks up the saved position map under the same normalized series_ key that playback uses.
     */
    fun getEpisodePosition(episode: Map<String, Any?>): Map<String, Long>? {
        val eid = episode["id"]?.toString()?.toDoubleOrNull()?.toInt()?.toString() ?: return null
        return historyRepo.getPosition("series_$eid")
    }

    fun getMoviePosition(movie: Map<String, Any?>): Map<String, Long>? {
        val sid = movie["stream_id"]?.toString()?.toDoubleOrNull()?.toInt()?.toString() ?: return null
        return historyRepo.getPosition("movie_$sid")
    }

    fun stopEpisode() {
        // Cancelled first so the loop cannot save after the explicit save below.
        positionAutoSaveJob?.cancel()
        // Save position before stopping
        val currentEp = _state.value.playingEpisode
        val series = _state.value.selectedSeries
        currentEp?.get("id")?.toString()?.toDoubleOrNull()?.toInt()?.toString()?.let {
            val pos = phonePosition()
            val dur = activeController.duration
            if (pos > 0) historyRepo.savePosition("series_$it", pos, dur)
        }
        // stopActive clears the subtitle query and stops the active engine before the playing
        // fields are cleared.
        stopActive()
        _state.value = _state.value.copy(playingEpisode = null, playingEpisodeName = "")
        // Load the series info if it is missing so the episode list is available again.
        if (series != null && _state.value.seriesInfo == null) {
            val sid = series["series_id"]?.toString()
            if (sid != null) {
                _state.value = _state.value.copy(seriesInfoLoading = true)
                seriesInfoJob?.cancel()
                seriesInfoJob = viewModelScope.launch {
                    val info = authRepo.getSeriesInfo(sid)
                    _state.value = _state.value.copy(seriesInfo = info, seriesInfoLoading = false)
                }
            }
        }
    }

    /**
     * Saving the position first makes the replay resume where it stopped. A movie that is now
     * locked is stopped instead, and an episode goes through the same series lock check as
     * playNextEpisode.
     */
    fun retryPlayback() {
        val movie = _state.value.playingMovie
        if (movie != null) {
            if (authRepo.isItemLocked("movie", movie)) {
                stopMovie()
            } else {
                saveCurrentPosition("movie_", movie["stream_id"])
                playMovie(movie)
            }
            return
        }
        val episode = _state.value.playingEpisode ?: return
        // Same check as playNextEpisode(): the series may have been locked mid-episode.
        if (authRepo.isParentalEnabled()) {
            val s = _state.value.selectedSeries
            if (s == null || authRepo.isItemLocked("series", s)) {
                stopEpisode()
                return
            }
        }
        saveCurrentPosition("series_", episode["id"])
        playSeriesEpisode(episode)
    }

    /**
     * Accepts the raw id of any type; '7', 7 and 7.0 all give the key prefix plus '7'.
     */
    private fun saveCurrentPosition(prefix: String, rawId: Any?) {
        val id = rawId?.toString()?.toDoubleOrNull()?.toInt()?.toString() ?: return
        val pos = phonePosition()
        val dur = activeController.duration
        if (pos > 0 && dur > 0) historyRepo.savePosition(prefix + id, pos, dur)
    }

    /**
     * Saves the position, stops playback and returns to the movie's detail view: selectedMovie
     * becomes the stopped movie, its info is fetched again, and the trailer is resolved again when
     * the info arrives.
     */
    fun stopMovie() {
        positionAutoSaveJob?.cancel()
        val movie = _state.value.playingMovie
        movie?.get("stream_id")?.toString()?.toDoubleOrNull()?.toInt()?.toString()?.let {
            val pos = phonePosition()
            val dur = activeController.duration
            if (pos > 0) historyRepo.savePosition("movie_$it", pos, dur)
        }
        stopActive()
        _state.value = _state.value.copy(
            selectedMovie = movie,
            movieTrailerKey = null,
            playingMovie = null,
        )
        if (movie != null) {
            val streamId = movie["stream_id"]?.toString()?.toDoubleOrNull()?.toInt()
            if (streamId != null) {
                _state.value = _state.value.copy(movieInfoLoading = true)
                movieInfoJob?.cancel()
                movieInfoJob = viewModelScope.launch {
                    val info = authRepo.getVodInfo(streamId)
                    _state.value = _state.value.copy(movieInfo = info, movieInfoLoading = false)
                    if (info != null) resolveTrailerKey(info)
                }
            }
        }
    }

    private fun stopActive() {
        onlineSubtitles.setQuery(null, null)
        // exoVodUrl is only used by the Exo engine; clear it up front.
        exoVodUrl = null
        if (_activeEngine.value == PlayerEngine.VLC) vlc?.resetState() else playerManager.stopAndReset()
    }

    /** Position of the active engine, or 0 while the cast session holds the position. */
    fun phonePosition(): Long = if (castHoldsPosition) 0L else activeController.position

    /**
     * Falls back to playerManager whenever the engine is EXO or the VLC controller has not been
     * created or was released.
     */
    val activeController: PlaybackControls
        get() = (if (_activeEngine.value == PlayerEngine.VLC) vlc else null) ?: playerManager

    /**
     * A playing movie wins over an episode; ids are normalized through a double, so stream_id
     * '15.0' gives movie_15. Null when nothing plays.
     */
    private fun currentContentId(): String? {
        val s = _state.value
        s.playingMovie?.get("stream_id")?.toString()?.toDoubleOrNull()?.toInt()?.let { return "movie_$it" }
        s.playingEpisode?.get("id")?.toString()?.toDoubleOrNull()?.toInt()?.let { return "series_$it" }
        return null
    }

    /**
     * Merges the selected series fields with the nested info map; on a key clash the nested info
     * value wins, being on the right of +.
     */
    private fun seriesDataForSubtitles(): Map<String, Any?> {
        val s = _state.value
        val nestedInfo = (s.seriesInfo?.get("info") as? Map<String, Any?>).orEmpty()
        val selectedSeries = s.selectedSeries.orEmpty()
        return selectedSeries + nestedInfo
    }

    /** Saves the cast position under the current content id; the duration is kept above the position. */
    fun saveCastPosition(positionMs: Long, durationMs: Long) {
        // Duration is raised to at least position + 1, so position 90000 with duration 0 saves
        // duration 90001; a zero position saves nothing.
        val id = currentContentId() ?: return
        if (positionMs > 0) historyRepo.savePosition(id, positionMs, durationMs.coerceAtLeast(positionMs + 1L))
    }

    // ── Public toggles ──

    fun cycleMovieSortMode() {
        // Cycles SortMode in declaration order and wraps to the first after the last.
        val next = _state.value.movieSortMode.ordinal + 1
        setMovieSortMode(SortMode.entries[next % SortMode.entries.size])
    }

    fun cycleSeriesSortMode() {
        val next = _state.value.seriesSortMode.ordinal + 1
        setSeriesSortMode(SortMode.entries[next % SortMode.entries.size])
    }

    fun setMovieSortMode(mode: SortMode) {
        _state.value = _state.value.copy(movieSortMode = mode)
        filterMovies()
    }

    fun setSeriesSortMode(mode: SortMode) {
        _state.value = _state.value.copy(seriesSortMode = mode)
        filterSeries()
    }

    fun selectMovieCategory(categoryId: String?) {
        // Choosing a category ends any search and clears the query, because a non-empty query
        // would replace the category list.
        _state.value = _state.value.copy(selectedMovieCategoryId = categoryId, movieSearchQuery = "", isMovieSearching = false)
        filterMovies()
    }

    fun selectSeriesCategory(categoryId: String?) {
        _state.value = _state.value.copy(selectedSeriesCategoryId = categoryId, seriesSearchQuery = "", isSeriesSearching = false)
        filterSeries()
    }

    fun toggleMovieSearch() {
        val on = !_state.value.isMovieSearching
        // Turning search off clears the query so the category list returns; turning it on keeps
        // any query left in the state.
        _state.value = _state.value.copy(isMovieSearching = on, movieSearchQuery = if (on) _state.value.movieSearchQuery else "")
        filterMovies()
    }

    fun toggleSeriesSearch() {
        val on = !_state.value.isSeriesSearching
        _state.value = _state.value.copy(isSeriesSearching = on, seriesSearchQuery = if (on) _state.value.seriesSearchQuery else "")
        filterSeries()
    }

    fun setMovieSearchQuery(query: String) {
        _state.value = _state.value.copy(movieSearchQuery = query)
        // An empty query recomputes at once, so clearing the box restores the list without the 250
        // ms wait.
        if (query.isEmpty()) {
            filterMovies()
        } else {
            filterMoviesDebounced()
        }
    }

    fun setSeriesSearchQuery(query: String) {
        _state.value = _state.value.copy(seriesSearchQuery = query)
        if (query.isEmpty()) {
            filterSeries()
        } else {
            filterSeriesDebounced()
        }
    }

    fun selectMovie(movie: Map<String, Any?>?) {
        // Clear the stale trailer key while the next movie's info loads.
        _state.value = _state.value.copy(selectedMovie = movie, movieInfo = null, movieInfoLoading = movie != null, movieTrailerKey = null)
        if (movie != null) {
            // The earlier fetch is cancelled before the id check, so a movie without a numeric
            // stream_id still stops that request from writing movieInfo.
            val streamId = movie["stream_id"]?.toString()?.toDoubleOrNull()?.toInt()
            movieInfoJob?.cancel()
            if (streamId == null) {
                _state.value = _state.value.copy(movieInfoLoading = false)
                return
            }
            movieInfoJob = viewModelScope.launch {
                val info = authRepo.getVodInfo(streamId)
                _state.value = _state.value.copy(movieInfo = info, movieInfoLoading = false)
                if (info != null) resolveTrailerKey(info)
            }
        }
    }

    /**
     * Movie counterpart of resolveSeriesTrailerKey, asking the remote source with 'movie'.
     */
    suspend fun resolveTrailerKey(info: Map<String, Any?>) {
        val embedded = embeddedTrailerKey(info)
        if (embedded != null) {
            _state.value = _state.value.copy(movieTrailerKey = embedded)
            return
        }
        val tmdbId = extractTmdbId(info)
        if (tmdbId <= 0) return
        val key = tmdbService.fetchRemote(tmdbId, "movie")
        if (key != null) {
            _state.value = _state.value.copy(movieTrailerKey = key)
        }
    }

    /** YouTube video id from the trailer fields of the info, the movie data or the item itself. */
    private fun embeddedTrailerKey(movieInfo: Map<String, Any?>): String? {
        val info = movieInfo["info"] as? Map<String, Any?>
        val movieData = movieInfo["movie_data"] as? Map<String, Any?>
        // Checks info, then movie_data, then the top level, and in each the five fields in order;
        // the first value that yields an id wins.
        for (source in listOfNotNull(info, movieData, movieInfo)) {
            for (field in listOf("youtube_trailer", "youtube", "trailer", "trailer_url", "yt_trailer")) {
                val raw = source[field]?.toString()?.takeIf { !it.isBlank() } ?: continue
                if (raw.length == 11 && Regex("[A-Za-z0-9_-]{11}").matches(raw)) return raw
                Regex("[?&]v=([A-Za-z0-9_-]{11})").find(raw)?.groupValues?.get(1)?.let { return it }
                Regex("youtu\\.be/([A-Za-z0-9_-]{11})").find(raw)?.groupValues?.get(1)?.let { return it }
                Regex("/embed/([A-Za-z0-9_-]{11})").find(raw)?.groupValues?.get(1)?.let { return it }
            }
        }
        return null
    }

    /**
     * Prefers info.tmdb_id over the top-level field; '1399.0' parses to 1399, and a missing or
     * non-numeric value gives 0, which both trailer resolvers treat as no id.
     */
    private fun extractTmdbId(movieInfo: Map<String, Any?>): Int {
        val raw = (movieInfo["info"] as? Map<*, *>)?.get("tmdb_id")?.toString()
            ?: movieInfo["tmdb_id"]?.toString()
            ?: return 0
        return raw.toDoubleOrNull()?.toInt() ?: 0
    }

    fun refreshDashboard() {
        loadDashboard()
    }

    /** Opens a dashboard item: a map with a series_id opens that series, any other map the movie. */
    fun setCurrentStream(item: Map<String, Any?>) {
        if (item.containsKey("series_id")) selectSeries(item) else selectMovie(item)
    }

    /**
     * favoritesVersion is bumped so the state changes even when nothing else differs; the returned
     * flag comes straight from toggleFavorite.
     */
    fun toggleMovieFavorite(movie: Map<String, Any?>): Boolean {
        val added = favoritesRepo.toggleFavorite("movie", movie)
        // Trigger recomputation
        _state.value = _state.value.copy(favoritesVersion = _state.value.favoritesVersion + 1)
        return added
    }

    fun isMovieFavorite(movie: Map<String, Any?>): Boolean {
        val id = movie["stream_id"]?.toString() ?: ""
        return favoritesRepo.containsItem("movie", id)
    }

    fun toggleSeriesFavorite(series: Map<String, Any?>): Boolean {
        val added = favoritesRepo.toggleFavorite("series", series)
        _state.value = _state.value.copy(favoritesVersion = _state.value.favoritesVersion + 1)
        return added
    }

    fun isSeriesFavorite(series: Map<String, Any?>): Boolean {
        val id = series["series_id"]?.toString() ?: ""
        return favoritesRepo.containsItem("series", id)
    }

    /** Sorts by a key that is computed once per item instead of inside the comparator. */
    private fun <K : Comparable<K>> sortedByPrecomputedKey(
        items: List<Map<String, Any?>>,
        descending: Boolean,
        key: (Map<String, Any?>) -> K,
    ): List<Map<String, Any?>> {
        // Lists of zero or one item are returned unchanged.
        if (items.size < 2) return items
        val keyed = items.map { key(it) to it }
        // Kotlin's sortedBy and sortedByDescending are stable, so items with equal keys keep their
        // input order.
        val sorted = if (descending) keyed.sortedByDescending { it.first } else keyed.sortedBy { it.first }
        return sorted.map { it.second }
    }

    private fun sortItems(items: List<Map<String, Any?>>, mode: SortMode, dateField: String): List<Map<String, Any?>> = when (mode) {
        // NEWEST reads dateField, then 'added', then 0; values parse as doubles so timestamps sort
        // numerically, and unparsable ones count as 0 and sink toward the end.
        SortMode.NEWEST -> sortedByPrecomputedKey(items, descending = true, key = { m: Map<String, Any?> ->
            (m[dateField]?.toString() ?: m["added"]?.toString() ?: "0").toDoubleOrNull() ?: 0.0
        })
        // Names are lower-cased so case does not affect order; a missing name sorts as empty,
        // which comes first in ascending order.
        SortMode.NAME_ASC -> sortedByPrecomputedKey(items, descending = false, key = { m: Map<String, Any?> ->
            (m["name"]?.toString() ?: "").lowercase()
        })
        SortMode.NAME_DESC -> sortedByPrecomputedKey(items, descending = true, key = { m: Map<String, Any?> ->
            (m["name"]?.toString() ?: "").lowercase()
        })
        // Ratings parse as doubles, with missing or unparsable ones counting as 0.
        SortMode.RATING_DESC -> sortedByPrecomputedKey(items, descending = true, key = { m: Map<String, Any?> ->
            (m["rating"]?.toString() ?: "0").toDoubleOrNull() ?: 0.0
        })
    }

    /**
     * Only the VLC controller is released here, and vlc is nulled so activeController falls back
     * to playerManager; playerManager is left as is.
     */
    override fun onCleared() {
        super.onCleared()
        vlc?.release()
        vlc = null
    }
}
