/*
 * Drives the live TV screen: it keeps one LiveTvUiState flow holding categories, the filtered
 * channel list, the selected and playing channel and EPG data, and sends playback either to
 * playerManager or to a lazily created VlcController, depending on the engine_live preference.
 * Category, search, favorite and parental changes all lead into filterChannels. That method
 * rebuilds the visible list, hands it to the player as a zapping playlist and starts a throttled
 * background EPG fetch, whose results feed refreshChannelProgramNames. Selecting a channel checks
 * parental locks, skips restarting the same stream, records history and loads that channel's EPG.
 * Background batches use generation counters so that only the newest one applies its results, and
 * a separate preview flow holds a short guide for a channel other than the playing one.
 */
package com.rallarex.player.ui.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import app.vod.EpgProgram
import app.vod.LiveTvUiState
import app.vod.PreviewState
import app.player.PlaybackControls
import app.player.PlayerEngine
import app.player.PlayerManager
import app.player.VlcController
import app.auth.AuthRepository
import app.auth.FavoritesRepository
import app.auth.WatchHistoryStore
import app.auth.XtreamRepository
import app.core.TextNormalizer

/**
 * Injected by Hilt; prefs supplies the engine_live flag that decides between VLC and playerManager
 * each time a channel starts.
 */
@HiltViewModel
class LiveTvViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    val authRepo: AuthRepository,
    val xtreamRepo: XtreamRepository,
    val playerManager: PlayerManager,
    private val favoritesRepo: FavoritesRepository,
    private val historyRepo: WatchHistoryStore,
    private val prefs: SharedPreferences
) : ViewModel() {

    companion object {
        private const val TAG = "LiveTvVM"
        /**
         * Filtering runs only after 300 ms pass without a new keystroke in setSearchQuery.
         */
        private const val SEARCH_DEBOUNCE_MS = 300L
        /**
         * A VLC start waits 450 ms, so zapping quickly through several channels opens only the
         * last one.
         */
        private const val VLC_ZAP_DEBOUNCE_MS = 450L
    }

    /**
     * Single source of UI state; every change replaces the whole value through copy, so each
     * assignment publishes a complete state. It starts empty, with no category and nothing
     * playing.
     */
    val _state = MutableStateFlow(
        LiveTvUiState(
            categories = emptyList(),
            channels = emptyList(),
            filteredChannels = emptyList(),
            selectedCategoryId = null,
            selectedChannel = null,
            playingStreamId = null,
            epgPrograms = emptyList(),
            isFullscreen = false,
            isSearching = false,
            searchQuery = "",
            isLoading = false,
            favoriteIds = emptySet(),
            epgRefreshTick = 0,
            channelProgramNames = emptyMap(),
            pinRequiredChannel = null
        )
    )
    val state: StateFlow<LiveTvUiState> = _state.asStateFlow()

    /**
     * Starts as EXO and is set to VLC only inside selectChannel, when the engine_live preference
     * is on.
     */
    private val _activeEngine = MutableStateFlow(PlayerEngine.EXO)
    val activeEngine: StateFlow<PlayerEngine> = _activeEngine.asStateFlow()

    /**
     * Created on first use by getVlcController and released in onCleared.
     */
    private var vlc: VlcController? = null
    private var searchJob: Job? = null
    private var epgJob: Job? = null
    /**
     * True between autoSelectIfNeeded and clearPlayingStream; backs autoPreviewEnabled.
     */
    private var screenActive: Boolean = false
    private var vlcSwitchJob: Job? = null  // Debounce: ne indítsa VLC-t ha gyorsan tekerünk

    /**
     * Runs once at creation: it fills categories from cached data, which also selects the first
     * real category and filters, then starts listening for parental changes.
     */
    init {
        reload()
        observeParentalChanges()
    }

    // ── Public API ──────────────────────────────────────────

    fun reload() {
        loadCategories()
        // Keeps favoriteIds in line with the repository for the favorites filter and the category
        // counts.
        refreshFavoriteIds()
    }

    /** Listen for parental control changes and re-filter channels */
    private fun observeParentalChanges() {
        viewModelScope.launch {
            // Re-filters on each revision only when a category is chosen or search is on; with
            // neither, the visible list is left as it is.
            authRepo.parentalRevisionState.collect {
                if (_state.value.selectedCategoryId != null) {
                    filterChannels()
                } else if (_state.value.isSearching) {
                    filterChannels()
                }
            }
        }
    }

    private fun refreshFavoriteIds() {
        // Favorite IDs are the string form of each stored stream_id; entries without one are
        // dropped and duplicates collapse in the set.
        val ids = favoritesRepo.getList("live")
            .mapNotNull { it["stream_id"]?.toString() }
            .toSet()
        _state.value = _state.value.copy(favoriteIds = ids)
    }

    /**
     * Asks the repository directly instead of the cached favoriteIds, so it reflects a toggle even
     * before refreshFavoriteIds runs.
     */
    fun isFavorite(streamId: String?): Boolean =
        streamId != null && favoritesRepo.containsItem("live", streamId)

    /** Screen became active — starts the first channel of the list if nothing is playing yet. */
    fun autoSelectIfNeeded() {
        screenActive = true
        // Starts a channel only when nothing is playing, so returning while a stream plays leaves
        // it untouched; an empty list starts nothing.
        if (_state.value.playingStreamId == null && _state.value.filteredChannels.isNotEmpty()) {
            selectChannel(_state.value.filteredChannels.first())
        }
    }

    /** Screen left — forget the playing stream and cancel a pending VLC start */
    fun clearPlayingStream() {
        screenActive = false
        // Cancelling here keeps a debounced VLC start from firing after the screen is gone; the
        // players themselves are not stopped by this method.
        vlcSwitchJob?.cancel()
        _state.value = _state.value.copy(playingStreamId = null, selectedChannel = null)
    }

    fun exitFullscreen() {
        _state.value = _state.value.copy(isFullscreen = false)
    }

    /** Retry playing the current channel */
    fun retryCurrentChannel() {
        // The same-stream check in selectChannel decides whether playback actually restarts or
        // only the selection is refreshed.
        val ch = _state.value.selectedChannel ?: return
        selectChannel(ch)
    }

    fun toggleFullscreen() {
        _state.value = _state.value.copy(isFullscreen = !_state.value.isFullscreen)
    }

    fun selectCategory(categoryId: String?) {
        // A pending debounced search is cancelled so it cannot overwrite the list of the new
        // category.
        searchJob?.cancel()
        stopActive() // Previous engine stops, new one starts only when channel is picked
        playerManager.stopAndReset() // Resets buffer display
        // Search is closed and the selection cleared, so filterChannels below builds the plain
        // category list.
        _state.value = _state.value.copy(
            selectedCategoryId = categoryId,
            isSearching = false, searchQuery = "",
            selectedChannel = null, playingStreamId = null, epgPrograms = emptyList()
        )
        filterChannels()
    }

    fun selectChannel(channel: Map<String, Any?>) {
        // Channels without a stream_id are ignored entirely.
        val sid = channel["stream_id"]?.toString() ?: return

        // Parental control check — if locked, emit pin-required event
        if (authRepo.isItemLocked("live", channel)) {
            // Nothing plays; the channel stays in pinRequiredChannel until clearPinRequired resets
            // it.
            _state.value = _state.value.copy(pinRequiredChannel = channel)
            return
        }
        // A missing container_extension falls back to ts for the URL.
        val ext = channel["container_extension"]?.toString() ?: "ts"
        val url = xtreamRepo.buildLiveUrl(sid, ext)

        // Ugyanazt a csatornát nem indítjuk újra, ha az aktív engine már ezt játssza.
        val isSameStream = when (_activeEngine.value) {
            // For VLC the URL is compared. For the other engine the player's stream id must match
            // and the stream must be live and not in error, so a failed stream is started again.
            PlayerEngine.VLC -> vlc?.isCurrentUrl(url) ?: false
            else -> playerManager.uiState.value.let {
                it.currentStreamId == sid && it.isLive && !it.hasError
            }
        }
        // Both the remembered playingStreamId and the engine must agree; then only the selection
        // is updated and playback continues undisturbed.
        if (sid == _state.value.playingStreamId && isSameStream) {
            _state.value = _state.value.copy(selectedChannel = channel)
            return
        }

        // Cross-list playing: ha a channel másik kategóriában van mint a jelenlegi szűrés,
        // automatikusan lépjünk a megfelelő kategóriára
        val chanCat = channel["category_id"]?.toString()
        val curCat = _state.value.selectedCategoryId
        // The history, all and favorites lists keep their filter. A normal or null category jumps
        // to the channel's own category, so the index below is looked up in the right list.
        // Example: viewing category 5 and picking a channel with category_id 7 switches to 7 and
        // re-filters.
        if (curCat != "favorites" && curCat != "__history" && curCat != "__all" && chanCat != null && chanCat != curCat) {
            _state.value = _state.value.copy(selectedCategoryId = chanCat)
            filterChannels()
        }

        // Gives -1 when the channel is not in filteredChannels; then the single-URL path is used
        // below.
        val fIdx = _state.value.filteredChannels.indexOfFirst { it["stream_id"]?.toString() == sid }
        // Playlist is managed by filterChannels() — never rebuild it per selectChannel

        _state.value = _state.value.copy(selectedChannel = channel, playingStreamId = sid)
        // Every started channel is recorded, including restarts after an error.
        historyRepo.addToHistory("live", channel)

        // The preference is read on every selection, so a change takes effect with the next
        // channel.
        val useVlc = prefs.getBoolean("engine_live", false)
        if (useVlc) {
            // The other engine is stopped first so it is not left playing alongside VLC.
            playerManager.stopAndReset()
            val engine = getVlcController()
            _activeEngine.value = PlayerEngine.VLC
            // Debounce: rapid zapping only starts the last selected channel
            vlcSwitchJob?.cancel()
            // Only the latest job survives; a job cancelled during its delay never calls
            // engine.play for a channel that was skipped over.
            vlcSwitchJob = viewModelScope.launch {
                kotlinx.coroutines.delay(VLC_ZAP_DEBOUNCE_MS)
                engine.play(url)
            }
        } else {
            // Cancels a VLC start still waiting from an earlier selection, so it cannot override
            // this playerManager start.
            vlcSwitchJob?.cancel()
            // Leaving VLC: reset its state and switch back to ExoPlayer
            if (_activeEngine.value == PlayerEngine.VLC) {
                vlc?.resetState()
                _activeEngine.value = PlayerEngine.EXO
            }
            if (fIdx >= 0) {
                // With a playlist loaded, the player jumps to the index, which matches
                // filteredChannels because loadPlaylist built it from the same list; otherwise the
                // URL is played on its own.
                if (playerManager.hasPlaylist) playerManager.playChannelAt(fIdx, sid)
                else playerManager.playLive(url, sid)
            } else {
                playerManager.playLive(url, sid)
            }
        }
        // EPG loading runs for both engines once playback has been requested.
        loadEpg(sid)
        Log.i(TAG, "Channel: ${channel["name"]} → $sid (idx=$fIdx)")
    }

    fun playNextChannel() {
        val cur = _state.value.selectedChannel ?: return
        val curId = cur["stream_id"]
        val chs = _state.value.filteredChannels
        val idx = chs.indexOfFirst { it["stream_id"] == curId }
        // Stops at the last channel with no wrap-around; it compares raw stream_id values, not
        // their string forms as selectChannel does.
        if (idx >= 0 && idx < chs.size - 1) {
            selectChannel(chs[idx + 1])
        }
    }

    fun playPreviousChannel() {
        val cur = _state.value.selectedChannel ?: return
        val curId = cur["stream_id"]
        val chs = _state.value.filteredChannels
        val idx = chs.indexOfFirst { it["stream_id"] == curId }
        // The first channel has no previous one, and an unknown current channel (idx -1) also does
        // nothing.
        if (idx > 0) {
            selectChannel(chs[idx - 1])
        }
    }

    fun toggleSearch() {
        searchJob?.cancel()
        val was = _state.value.isSearching
        // Turning search off clears the query; turning it on keeps any earlier query. Example:
        // with query "news" and search on, the toggle gives isSearching=false and an empty query.
        _state.value = _state.value.copy(isSearching = !was, searchQuery = if (was) "" else _state.value.searchQuery)
        filterChannels()
    }

    fun toggleFavorite(channel: Map<String, Any?>): Boolean {
        // Returns the repository's new state; favoriteIds is refreshed right after, so the
        // favorites filter below uses the updated set.
        val now = favoritesRepo.toggleFavorite("live", channel)
        refreshFavoriteIds()
        // If we're on favorites category, refresh channel list
        if (_state.value.selectedCategoryId == "favorites") {
            filterChannels()
        }
        return now
    }

    fun setSearchQuery(query: String) {
        // The query is stored at once so the text field updates, while filtering waits for the
        // debounce; each keystroke restarts the timer.
        _state.value = _state.value.copy(searchQuery = query)
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            kotlinx.coroutines.delay(SEARCH_DEBOUNCE_MS)
            filterChannels()
        }
    }

    fun stopActive() {
        // Only the engine marked active is reset.
        vlcSwitchJob?.cancel()
        if (_activeEngine.value == PlayerEngine.VLC) vlc?.resetState()
        else playerManager.stopAndReset()
    }

    fun getVlcController(): VlcController {
        // Single lazy instance, reused until onCleared releases it.
        return vlc ?: VlcController(context).also { vlc = it }
    }

    fun getActiveController(): PlaybackControls {
        // Falls back to playerManager when VLC is marked active but has not been created.
        val active = if (_activeEngine.value == PlayerEngine.VLC) vlc else null
        return active ?: playerManager
    }

    /**
     * JvmName is needed because the default getter name would clash with getActiveController on
     * the JVM; the same holds for vlcController below.
     */
    val activeController: PlaybackControls @JvmName("activeController") get() = getActiveController()

    val vlcController: VlcController @JvmName("vlcController") get() = getVlcController()

    /** On while the live TV screen is shown: turning it on starts a channel, turning it off forgets the playing one. */
    var autoPreviewEnabled: Boolean
        get() = screenActive
        set(value) { if (value) autoSelectIfNeeded() else clearPlayingStream() }

    /**
     * Counts ignore search and the parental filter. Favorites use the cached favoriteIds, history
     * comes from the repository, and other IDs count matching category_id values in liveStreams.
     */
    fun getCategoryChannelCount(categoryId: String): Int = when (categoryId) {
        "favorites" -> _state.value.favoriteIds.size
        "__history" -> historyRepo.getHistory("live").size
        "__all" -> authRepo.liveStreams.size
        else -> authRepo.liveStreams.count { it["category_id"]?.toString() == categoryId }
    }

    fun clearPinRequired() {
        _state.value = _state.value.copy(pinRequiredChannel = null)
    }

    // Guide preview
    val _previewState = MutableStateFlow(PreviewState())
    val previewState: StateFlow<PreviewState> = _previewState.asStateFlow()

    /**
     * Only one preview fetch runs; choosing another channel cancels the previous one.
     */
    private var previewJob: Job? = null

    /** Beállítja a guide preview csatornát. */
    fun setPreviewChannel(channel: Map<String, Any?>?) {
        // Null clears the preview and cancels any fetch; clearPreview relies on this.
        if (channel == null) {
            previewJob?.cancel()
            _previewState.value = PreviewState()
            return
        }
        // FONTOS: ne indítsuk a preview-t AZT A CSATORNAT amit már játszunk!
        val currentStreamId = _state.value.playingStreamId
        // A channel without a stream_id also clears the preview.
        val newStreamId = channel["stream_id"]?.toString()
        if (newStreamId == null || newStreamId == currentStreamId) {
            previewJob?.cancel()
            _previewState.value = PreviewState()
            return
        }
        // Ha ugyanerre a csatornára már betöltött előnézet van, ne csináljunk semmit
        val prevPreviewId = _previewState.value.channel?.get("stream_id")?.toString()
        // A preview still loading for the same channel is restarted rather than kept.
        if (newStreamId == prevPreviewId && !_previewState.value.isLoading) return

        _previewState.value = PreviewState(channel = channel, isLoading = true)
        previewJob?.cancel()
        previewJob = viewModelScope.launch {
            try {
                // A request slower than 3 s gives null, which ends as an empty program list
                // instead of an error.
                val result = withTimeoutOrNull(3000) {
                    xtreamRepo.getShortEpg(6, newStreamId)
                }
                val raw = result?.get("epg_listings") as? List<Map<String, Any?>> ?: emptyList()
                _previewState.value = _previewState.value.copy(
                    epgPrograms = buildEpgList(raw),
                    isLoading = false,
                )
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Cancellation is rethrown so that a cancelled preview ends instead of being
                // handled as an ordinary failure.
                throw e
            } catch (_: Exception) {
                _previewState.value = _previewState.value.copy(isLoading = false)
            }
        }
    }

    fun clearPreview() = setPreviewChannel(null)

    // ── Internal loaders ────────────────────────────────────

    private fun loadCategories() {
        // Reads only the repository's cached lists; no request is made on this path.
        val cats = authRepo.liveCategories
        val allCats = prependSpecialCategories(cats)
        val catSize = cats.size
        val streamSize = authRepo.liveStreams.size
        val dataReady = authRepo.hasCachedContent()
        Log.i(TAG, "loadCategories: $catSize categories, liveStreams=$streamSize, hasData=$dataReady")
        _state.value = _state.value.copy(categories = allCats)

        if (allCats.isNotEmpty()) {
            // Picks the first category that is not one of the three special ones; with no real
            // categories this is null, and selectCategory then shows all streams.
            val firstReal = allCats.firstOrNull { it["category_id"]?.toString() !in setOf("__history", "__all", "favorites") }
                ?.get("category_id")?.toString()
            selectCategory(firstReal)
        } else {
            // Nothing cached — load from Xtream with retry (max 2 attempts)
            viewModelScope.launch {
                var loaded = false
                // Two attempts with a 10 s limit per request and a 2 s pause between them; an
                // empty category result also counts as a failed attempt.
                for (attempt in 1..2) {
                    try {
                        val fetchedCats = withTimeout(10_000) { xtreamRepo.getLiveCategories() }
                        withTimeout(10_000) { xtreamRepo.getLiveStreams("") }
                        if (fetchedCats.isNotEmpty()) {
                            val allCatsFetched = prependSpecialCategories(fetchedCats)
                            _state.value = _state.value.copy(categories = allCatsFetched)
                            val firstRealFetched = allCatsFetched.firstOrNull { it["category_id"]?.toString() !in setOf("__history", "__all", "favorites") }
                                ?.get("category_id")?.toString()
                            selectCategory(firstRealFetched)
                            loaded = true
                            break
                        }
                    } catch (_: kotlinx.coroutines.TimeoutCancellationException) {
                        // A timeout is logged, other errors are swallowed, and both lead to the
                        // next attempt.
                        Log.w(TAG, "loadCategories attempt $attempt timed out")
                    } catch (_: Exception) {}
                    if (attempt < 2) kotlinx.coroutines.delay(2_000)
                }
                if (!loaded) {
                    _state.value = _state.value.copy(isLoading = false)
                }
            }
        }
    }

    /**
     * Search takes priority over the category: with search on and a non-empty query, all streams
     * are matched by normalized name whatever selectedCategoryId is. With search on but an empty
     * query, the category rule applies.
     */
    fun filterChannels() {
        val s = _state.value
        val catId = s.selectedCategoryId
        val raw = authRepo.liveStreams
        val query = s.searchQuery

        var filtered = when {
            s.isSearching && query.isNotEmpty() -> {
                // Normalizálás, hogy a keresés ne legyen ékezetérzékeny
                val normQuery = TextNormalizer.normalize(query)
                raw.filter { TextNormalizer.normalize(it["name"]?.toString() ?: "").contains(normQuery) }
            }

            // Favorites are matched against favoriteIds, so favorites missing from liveStreams do
            // not appear; history comes from the repository, not from raw.
            catId == "favorites" -> raw.filter { it["stream_id"]?.toString() in s.favoriteIds }
            catId == "__all" -> raw
            catId == "__history" -> historyRepo.getHistory("live")
            // A null category with search off shows every stream.
            catId != null -> raw.filter { it["category_id"]?.toString() == catId }
            else -> raw
        }

        // Parental filter: remove locked items from visible list
        if (authRepo.isParentalEnabled()) filtered = filtered.filter { !authRepo.isItemLocked("live", it) }

        // channels always holds the full unfiltered list, filteredChannels the visible one.
        _state.value = _state.value.copy(channels = raw, filteredChannels = filtered)
        // Build playlist for gapless channel switching
        loadPlaylist(filtered)
        // Háttérben lekéri a szűrt csatornák EPG-jét
        val gen = ++epgBatchGen
        viewModelScope.launch {
            val api = xtreamRepo
            // At most six EPG requests run at once, and channels already in epgCache cost no
            // request.
            val sem = Semaphore(6) // max 6 egyidejű request
            // coroutineScope waits for every child, so program names are refreshed once after the
            // whole batch.
            coroutineScope {
                filtered.forEach { ch ->
                    launch {
                        // Ha a generáció elavult (user más kategóriát választott), ne dolgozzunk tovább
                        if (gen != epgBatchGen) return@launch
                        val sid = ch["stream_id"]?.toString() ?: return@launch
                        // Ha már cache-ben van, ne kérjük le újra
                        if (authRepo.epgCache.containsKey(sid)) return@launch
                        sem.withPermit {
                            try {
                                // A failed or slow (3 s) request leaves the cache untouched, so
                                // that channel is tried again on the next filter.
                                val result = withTimeoutOrNull(3000) {
                                    api.getShortEpg(6, sid)
                                }
                                val prs = result?.get("epg_listings") as? List<Map<String, Any?>>
                                if (prs != null) {
                                    authRepo.epgCache[sid] = prs
                                }
                            } catch (_: Exception) {}
                        }
                    }
                }
            }
            // Refresh channel program names in the list
            refreshChannelProgramNames()
        }
    }

    /** Build streaming URL list from filtered channels for zapping / playlist. */
    private fun loadPlaylist(channels: List<Map<String, Any?>>) {
        // With no channels or more than 2000, the player gets no playlist and selectChannel falls
        // back to single URLs.
        if (channels.isEmpty() || channels.size > 2000) {
            // Disable playlist for empty or too large lists
            playerManager.currentChannelIndex = -1
            playerManager.hasPlaylist = false
            playerManager.playlistUrls = emptyList()
            playerManager.playlistIds = emptyList()
            Log.i(TAG, "Playlist mode: OFF (${channels.size} channels)")
            return
        }
        // URLs and IDs follow the order of the filtered list, so an index in filteredChannels
        // addresses the same playlist entry; a missing stream_id becomes an empty string to keep
        // positions aligned.
        val urls = channels.map {
            val sid = it["stream_id"]?.toString() ?: ""
            val ext = it["container_extension"]?.toString() ?: "ts"
            xtreamRepo.buildLiveUrl(sid, ext)
        }
        val ids = channels.map { it["stream_id"]?.toString() ?: "" }
        playerManager.setPlaylist(urls, ids)
        Log.i(TAG, "Playlist mode: ON (${channels.size} channels)")
    }

    private fun resolveServerTimezone(): TimeZone {
        // Europe/Budapest is used when the server reports no zone.
        val tz = authRepo.getServerTimezone() ?: "Europe/Budapest"
        // Short zone names are mapped to a region ID before lookup and others pass through;
        // TimeZone.getTimeZone turns an unknown ID into GMT.
        val resolved = when (tz) {
            "CET" -> "Europe/Paris"; "EET" -> "Europe/Athens"; "WET" -> "Europe/Lisbon"
            "MET" -> "Europe/Paris"; "MSK" -> "Europe/Moscow"; "IST" -> "Asia/Kolkata"
            else -> tz
        }
        return TimeZone.getTimeZone(resolved)
    }

    /**
     * Generation counters for the two background EPG batches; only the batch holding the latest
     * value goes on or applies its results.
     */
    var epgBatchGen = 0
    var programNamesGen = 0

    /**
     * Parses start and end in the server zone but checks the day with the device's default
     * calendar. It drops an entry when a time does not parse, the start string repeats, the
     * decoded title is blank, or the start falls on neither today nor tomorrow. Example: a program
     * starting tonight gets MA, one starting the day after tomorrow is dropped.
     */
    fun buildEpgList(raw: List<Map<String, Any?>>): List<EpgProgram> {
        val tz = resolveServerTimezone()
        val idFmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = tz }
        val now = System.currentTimeMillis()
        // Csak a mai és holnapi műsorok maradnak
        val cal = java.util.Calendar.getInstance()
        val todayDoy = cal.get(java.util.Calendar.DAY_OF_YEAR)
        val todayYear = cal.get(java.util.Calendar.YEAR)
        // Adding a day through the calendar handles year-end: on a year's last day tomorrowYear is
        // one higher and tomorrowDoy is 1.
        cal.add(java.util.Calendar.DAY_OF_YEAR, 1)
        val tomorrowDoy = cal.get(java.util.Calendar.DAY_OF_YEAR)
        val tomorrowYear = cal.get(java.util.Calendar.YEAR)
        val seenStarts = mutableSetOf<String>()
        return raw.mapNotNull { epg ->
            val startRaw = epg["start"]?.toString() ?: return@mapNotNull null
            val endRaw = epg["end"]?.toString() ?: return@mapNotNull null
            val startMs = parseEpgTime(startRaw, idFmt)
            val endMs = parseEpgTime(endRaw, idFmt)
            // parseEpgTime returns 0 for unparsable text, which serves here as the drop signal.
            if (startMs == 0L || endMs == 0L) return@mapNotNull null
            // Deduplikálás: ha már volt ilyen start idejű program, kihagyja
            if (!seenStarts.add(startRaw)) return@mapNotNull null
            val title = decodeBase64(epg["title"]?.toString() ?: "")
            if (title.isBlank()) return@mapNotNull null
            // Dátum-alapú: ha mai vagy holnapi dátum, marad
            cal.timeInMillis = startMs
            val progDoy = cal.get(java.util.Calendar.DAY_OF_YEAR)
            val progYear = cal.get(java.util.Calendar.YEAR)
            val dayLabel = when {
                progDoy == todayDoy && progYear == todayYear -> "MA"
                progDoy == tomorrowDoy && progYear == tomorrowYear -> "HOLNAP"
                else -> return@mapNotNull null // Ha nem mai/holnapi dátum, ne mutassa
            }
            // Times are displayed in the device's zone via timeFmt; isActive is true when now
            // falls in [start, end).
            EpgProgram(title, timeFmt.format(Date(startMs)), timeFmt.format(Date(endMs)),
                decodeBase64(epg["description"]?.toString() ?: ""),
                startMs <= now && now < endMs, dayLabel)
        }.let { programs ->
            // Ha több is aktív, csak az elsőt tartja meg
            val firstActiveIdx = programs.indexOfFirst { it.isActive }
            // Overlapping listings can mark several programs as running; the earliest in list
            // order keeps the flag.
            if (firstActiveIdx >= 0) {
                programs.mapIndexed { i, p ->
                    if (i == firstActiveIdx) p
                    else if (p.isActive) p.copy(isActive = false) // más aktív flag → kikapcsol
                    else p
                }
            } else programs
        }
    }

    /**
     * The three special IDs come first, in the order history, all, favorites, and loadCategories
     * and filterChannels recognise them by these IDs.
     */
    fun prependSpecialCategories(cats: List<Map<String, Any?>>): List<Map<String, Any?>> {
        return listOf(
            mapOf("category_id" to "__history", "category_name" to "Előzmények"),
            mapOf("category_id" to "__all", "category_name" to "Összes"),
            mapOf("category_id" to "favorites", "category_name" to "Kedvencek"),
        ) + cats
    }

    /** Update channelProgramNames map from epgCache — so the list shows current program for every channel. */
    fun refreshChannelProgramNames() {
        // Builds names from every cached channel, not only the visible ones.
        val names = mutableMapOf<String, String>()
        val staleIds = mutableListOf<String>()
        for ((sid, prs) in authRepo.epgCache) {
            if (prs.isNotEmpty()) {
                // Aktuális vagy a következő jövőbeli program címe
                val cur = findActiveProgramTitle(prs)
                if (cur != null) {
                    names[sid] = cur
                } else {
                    // Channels with neither a running nor a future program are re-fetched below,
                    // while the last listed title fills in meanwhile.
                    staleIds.add(sid)
                    // Ha nincs aktív program, a lista utolsó programját vesszük
                    val last = decodeBase64(prs.lastOrNull()?.get("title")?.toString() ?: "")
                    if (last.isNotBlank()) names[sid] = last
                }
            }
        }
        // Bumping epgRefreshTick makes the new state differ, so the StateFlow emits even when the
        // names map is unchanged.
        _state.value = _state.value.copy(channelProgramNames = names, epgRefreshTick = _state.value.epgRefreshTick + 1)
        // Re-fetch EPG for channels without a current program
        if (staleIds.isNotEmpty()) {
            // A newer call supersedes this batch: older children skip their requests and only the
            // latest generation rebuilds the names.
            val gen = ++programNamesGen
            viewModelScope.launch {
                val api = xtreamRepo
                val sem = Semaphore(6)
                coroutineScope {
                    staleIds.forEach { sid ->
                        launch {
                            if (gen != programNamesGen) return@launch
                            sem.withPermit {
                                try {
                                    val result = withTimeoutOrNull(3000) {
                                        api.getShortEpg(6, sid)
                                    }
                                    val prs = result?.get("epg_listings") as? List<Map<String, Any?>>
                                    if (prs != null) authRepo.epgCache[sid] = prs
                                } catch (_: Exception) {}
                            }
                        }
                    }
                }
                if (gen == programNamesGen) {
                    // Rebuild the names from the refreshed cache
                    val finalNames = mutableMapOf<String, String>()
                    for ((sid, prs) in authRepo.epgCache) {
                        if (prs.isNotEmpty()) {
                            val cur = findActiveProgramTitle(prs)
                            // Unlike the first pass, a blank fallback title is stored here too.
                            finalNames[sid] = cur ?: decodeBase64(prs.lastOrNull()?.get("title")?.toString() ?: "")
                        }
                    }
                    _state.value = _state.value.copy(channelProgramNames = finalNames, epgRefreshTick = _state.value.epgRefreshTick + 1)
                }
            }
        }
    }

    /** Title of the running program, or of the first future one when nothing is running. */
    fun findActiveProgramTitle(prs: List<Map<String, Any?>>): String? {
        val tz = resolveServerTimezone()
        val idFmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = tz }
        val now = System.currentTimeMillis()
        val seenStarts = mutableSetOf<String>()
        var firstFuture: String? = null
        for (epg in prs) {
            val startRaw = epg["start"]?.toString() ?: continue
            val endRaw = epg["end"]?.toString() ?: continue
            if (!seenStarts.add(startRaw)) continue
            val startMs = parseEpgTime(startRaw, idFmt)
            val endMs = parseEpgTime(endRaw, idFmt)
            if (startMs == 0L || endMs == 0L) continue
            val title = decodeBase64(epg["title"]?.toString() ?: "")
            if (title.isBlank()) continue
            if (startMs <= now && now < endMs) return title
            if (firstFuture == null && startMs > now) firstFuture = title
        }
        return firstFuture
    }

    /**
     * Formats in the device's default zone and locale, unlike the parser, which uses the server
     * zone.
     */
    private val timeFmt = SimpleDateFormat("HH:mm", Locale.getDefault())

    /**
     * Any earlier EPG load is cancelled so that fast zapping shows only the last channel's guide.
     * A non-empty cache entry is used directly, even when it yields no programs for today or
     * tomorrow.
     */
    private fun loadEpg(streamId: String) {
        epgJob?.cancel()
        epgJob = viewModelScope.launch {
            val cached = authRepo.epgCache[streamId]
            if (!cached.isNullOrEmpty()) {
                _state.value = _state.value.copy(epgPrograms = buildEpgList(cached))
                return@launch
            }

            val api = xtreamRepo
            // Up to five tries with a 10 s limit and a 2 s pause, about 58 s in the worst case.
            // Listings that turn out empty after filtering count as a miss, though the raw list is
            // still cached.
            for (attempt in 1..5) {
                try {
                    val result = withTimeout(10_000) { api.getShortEpg(4, streamId) }
                    val raw = result["epg_listings"] as? List<Map<String, Any?>>
                    if (raw != null) {
                        authRepo.epgCache[streamId] = raw
                        val programs = buildEpgList(raw)
                        if (programs.isNotEmpty()) {
                            _state.value = _state.value.copy(epgPrograms = programs)
                            refreshChannelProgramNames()
                            return@launch
                        }
                    }
                } catch (_: Exception) {}
                if (attempt < 5) kotlinx.coroutines.delay(2_000)
            }
            // Final fallback: show reloading message
            ensureActive()
            // The placeholder is flagged active and has an empty day label.
            _state.value = _state.value.copy(epgPrograms = listOf(
                EpgProgram("📡 EPG betöltése...", "--:--", "--:--", "A műsor-információ letöltése folyamatban.", true, "")
            ))
        }
    }

    private fun parseEpgTime(str: String?, fmt: SimpleDateFormat): Long {
        // Null, blank or unparsable text all give 0, which callers treat as invalid.
        if (str.isNullOrBlank()) return 0L
        return try { fmt.parse(str)?.time ?: 0L } catch (_: Exception) { 0L }
    }

    private fun decodeBase64(text: String): String {
        // Blank text comes back as it is, and text that fails to decode is returned unchanged, so
        // titles that are not encoded still show.
        if (text.isBlank()) return text
        return try { String(Base64.decode(text, Base64.DEFAULT), Charsets.UTF_8) } catch (_: Exception) { text }
    }

    override fun onCleared() {
        super.onCleared()
        // Stop playback when the ViewModel is cleared
        playerManager.stopAndReset()
        vlc?.release(); vlc = null
    }
}
