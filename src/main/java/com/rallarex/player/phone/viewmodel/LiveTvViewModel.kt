/*
 * Drives the live TV screen: it builds category and channel lists from AuthRepository, narrows
 * them by search, category, favorites, history and parental locks, and publishes everything
 * through one LiveTvUiState flow. Choosing a channel goes through selectChannel, which picks
 * ExoPlayer (PlayerManager) or a lazily created VlcController from a preference, and activeEngine
 * records which one holds playback so that stop and reset reach the right player. Each filter pass
 * also hands the list to the player as a playlist and starts a background EPG prefetch. Each
 * prefetch carries a generation number, and its results become per-channel program titles, while
 * the selected channel's guide loads separately into epgPrograms. Cast, PIN, retry and parental
 * handlers reuse selectChannel and stopActive instead of driving the players directly.
 */
package com.rallarex.player.phone.viewmodel

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rallarex.player.player.RadioPlaybackService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.auth.AuthRepository
import app.auth.FavoritesRepository
import app.auth.WatchHistoryStore
import app.auth.XtreamRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.epg.state.EpgProgram
import app.epg.state.ChannelStateCollectJob
import app.epg.state.LiveTvUiState
import app.player.PlaybackControls
import app.player.PlayerEngine
import app.player.PlayerManager
import app.player.VlcController
import radio.RadioSession
import app.core.TextNormalizer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * The injected SharedPreferences is read on every channel selection for the engine_live flag, so a
 * changed setting applies at the next zap without recreating the ViewModel.
 */
@HiltViewModel
class LiveTvViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    val authRepo: AuthRepository,
    val xtreamRepo: XtreamRepository,
    val playerManager: PlayerManager,
    private val favoritesRepo: FavoritesRepository,
    private val historyRepo: WatchHistoryStore,
    private val prefs: SharedPreferences,
) : ViewModel() {

    /**
     * Resolves to VLC only while VLC is the active engine and a controller exists; otherwise,
     * including after onCleared set vlc to null, it falls back to playerManager, so callers get a
     * controller either way.
     */
    val activeController: PlaybackControls get() = (if (_activeEngine.value == PlayerEngine.VLC) vlc else null) ?: playerManager

    /**
     * Starts as EXO; selectChannel switches it to VLC before the debounced playUrl runs, so
     * activeController points at VLC even while the start is still pending.
     */
    val _activeEngine = MutableStateFlow(PlayerEngine.EXO)
    val activeEngine = _activeEngine.asStateFlow()

    private var vlc: VlcController? = null
    /**
     * Created on first use and cached; onCleared releases it and nulls the field, so a later call
     * builds a fresh controller.
     */
    fun getVlcController(): VlcController = vlc ?: VlcController(context).also { vlc = it }

    val _state = MutableStateFlow(LiveTvUiState())
    val state = _state.asStateFlow()
    /**
     * Formats EPG start and end for display in the device's default zone, while parsing uses the
     * server zone from resolveServerTimezone; only buildEpgList uses it.
     */
    private val timeFmt = SimpleDateFormat("HH:mm", Locale.getDefault())

    private var epgJob: Job? = null
    /**
     * Incremented by every filterChannels call; each prefetch loop keeps the value it started with
     * and stops once this moves on. Example: pass A runs with 4, a search bumps it to 5, so A
     * breaks at its next check and skips refreshChannelProgramNames.
     */
    var epgBatchGen = 0
    private var searchJob: Job? = null
    private var vlcSwitchJob: Job? = null


    /**
     * reload runs before the observers, so categories and the first filtered list exist before the
     * parental observer may filter again.
     */
    init {
        reload()
        observeParentalChanges()
        observeRadioLockScreen()
    }

    fun reload() {
        loadCategories()
        refreshFavoriteIds()
    }

    /**
     * The query is stored at once so the text field shows it, but filtering waits 300 ms; each
     * call cancels the pending job, so typing three letters quickly gives one filter pass.
     */
    fun setSearchQuery(query: String) {
        _state.update { it.copy(searchQuery = query) }
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            filterChannels()
        }
    }

    fun selectCategory(categoryId: String?) {
        searchJob?.cancel()
        // stopActive stops only the active engine; the extra stopAndReset resets ExoPlayer even
        // when VLC was active.
        stopActive()
        playerManager.stopAndReset()

        // Clearing the query and closing search makes the following filterChannels use the
        // category branch instead of the search branch.
        _state.update {
            it.copy(
                selectedCategoryId = categoryId,
                selectedChannel = null,
                playingStreamId = null,
                epgPrograms = emptyList(),
                isSearching = false,
                searchQuery = "",
            )
        }
        filterChannels()
    }

    fun selectChannel(channel: Map<String, Any?>) {
        // A channel without stream_id is ignored silently; the extension defaults to ts.
        val streamId = channel["stream_id"]?.toString() ?: return
        val ext = channel["container_extension"]?.toString() ?: "ts"
        val url = xtreamRepo.buildLiveUrl(streamId, ext)

        // Reselecting the playing channel only updates the selection. On Exo it also needs a live,
        // error-free state, so tapping a channel that failed starts it again.
        val isAlreadyPlaying = streamId == _state.value.playingStreamId &&
            when (_activeEngine.value) {
                PlayerEngine.VLC -> vlc?.isCurrentUrl(url) == true
                PlayerEngine.EXO -> {
                    val s = playerManager.uiState.value
                    s.currentStreamId == streamId && s.isLive && !s.hasError
                }
            }

        if (isAlreadyPlaying) {
            _state.update { it.copy(selectedChannel = channel) }
            return
        }
        // The lock check runs after the already-playing check; a locked channel only sets
        // pinRequiredChannel, and playLockedChannel later comes back here after unlocking.
        if (authRepo.isItemLocked("live", channel)) {
            _state.update { it.copy(pinRequiredChannel = channel) }
            return
        }

        val categoryId = channel["category_id"]?.toString()
        val currentCategoryId = _state.value.selectedCategoryId
        // Inside a real category, a channel from another category switches the view to that
        // category. Example: viewing "12" and picking a channel of "7" selects "7" and refilters,
        // so next, previous and the playlist follow "7". The special views keep their list.
        val isSubcategory = currentCategoryId != "favorites"
            && currentCategoryId != "__history"
            && currentCategoryId != "__all"
            && categoryId != null
            && categoryId != currentCategoryId
        if (isSubcategory) {
            _state.update { it.copy(selectedCategoryId = categoryId) }
            filterChannels()
        }

        // Read after the possible refilter so the index matches the playlist that loadPlaylist
        // just set.
        val filtered = _state.value.filteredChannels
        val index = filtered.indexOfFirst { it["stream_id"]?.toString() == streamId }

        _state.update { it.copy(selectedChannel = channel, playingStreamId = streamId) }
        historyRepo.addToHistory("live", channel)

        // "engine_live" selects VLC instead of ExoPlayer for live channels
        val engine = if (prefs.getBoolean("engine_live", false)) PlayerEngine.VLC else PlayerEngine.EXO

        // ExoPlayer stops at once, but VLC opens the URL only after 450 ms and each zap cancels
        // the previous wait, so fast zapping opens just the last channel.
        if (engine == PlayerEngine.VLC) {
            playerManager.stopAndReset()
            val vlcCtrl = getVlcController()
            _activeEngine.value = PlayerEngine.VLC
            vlcSwitchJob?.cancel()
            vlcSwitchJob = viewModelScope.launch { delay(VLC_ZAP_DEBOUNCE_MS); vlcCtrl.playUrl(url) }
        } else {
            // A pending VLC start is cancelled so it cannot begin after playback moved back to
            // ExoPlayer.
            vlcSwitchJob?.cancel()
            if (_activeEngine.value == PlayerEngine.VLC) { vlc?.resetState(); _activeEngine.value = PlayerEngine.EXO }
            // playChannelAt is used only when the channel is in the list and a playlist exists
            // (lists of 2000 or fewer); in every other case the URL is played directly.
            if (index >= 0) if (playerManager.hasPlaylist) playerManager.playChannelAt(index, streamId) else playerManager.playLive(url, streamId)
            else playerManager.playLive(url, streamId)
        }
        // The guide loads whichever engine plays.
        loadEpg(streamId)
    }

    fun isFavorite(streamId: String?): Boolean = streamId != null && favoritesRepo.containsItem("live", streamId)

    fun toggleFavorite(channel: Map<String, Any?>): Boolean {
        // Returns the repository's result unchanged; the list is refiltered only in the favorites
        // view, so an unfavorited channel disappears there.
        val floating = favoritesRepo.toggleFavorite("live", channel)
        refreshFavoriteIds()
        if (_state.value.selectedCategoryId == "favorites") filterChannels()
        return floating
    }

    /**
     * Closing search clears the query, while opening keeps the last one; the list is refiltered
     * either way.
     */
    fun toggleSearch() { searchJob?.cancel(); val opening = !_state.value.isSearching; _state.update { it.copy(isSearching = opening, searchQuery = if (opening) it.searchQuery else "") }; filterChannels() }
    fun setFullscreen(value: Boolean) { _state.update { it.copy(isFullscreen = value) } }
    fun toggleFullscreen() { _state.update { it.copy(isFullscreen = !it.isFullscreen) } }
    fun clearPinRequired() { _state.update { it.copy(pinRequiredChannel = null) } }
    fun exitFullscreen() { _state.update { it.copy(isFullscreen = false) } }

    /**
     * Stops no player itself; it cancels a pending VLC start and clears the selection.
     */
    fun clearPlayingStream() {
        vlcSwitchJob?.cancel()
        _state.update { it.copy(selectedChannel = null, playingStreamId = null, pinRequiredChannel = null) }
    }

    /**
     * Counts come straight from the repositories and favoriteIds, before the parental filter that
     * filterChannels applies; favorites counts stored ids.
     */
    fun getCategoryChannelCount(categoryId: String): Int {
        return when (categoryId) {
            "__history" -> historyRepo.getHistory("live").size
            "__all" -> authRepo.liveStreams.size
            "favorites" -> _state.value.favoriteIds.size
            else -> authRepo.liveStreams.count { it["category_id"]?.toString() == categoryId }
        }
    }

    fun currentChannelForCast(): Pair<String, String>? {
        val ch = _state.value.selectedChannel ?: return null
        val streamId = ch["stream_id"]?.toString() ?: return null
        // Always builds a ts URL whatever container_extension says; a missing name becomes an
        // empty title.
        return xtreamRepo.buildLiveUrl(streamId, "ts") to ch["name"]?.toString().orEmpty()
    }

    /**
     * Steps by delta, skipping locked channels, and returns null at either end without wrapping.
     * Example: at position 3 with delta 1, a locked 4 is skipped and 5 is chosen. It moves the
     * selection and guide but starts no local playback.
     */
    fun neighbourChannelForCast(delta: Int): Pair<String, String>? {
        val channelList = _state.value.filteredChannels
        val current = _state.value.selectedChannel ?: return null
        val currentPos = channelList.indexOfFirst { it["stream_id"] == current["stream_id"] }
        if (currentPos < 0) return null

        var neighborPos = currentPos + delta
        var neighbor: Map<String, Any?>? = null
        while (true) {
            val item = channelList.getOrNull(neighborPos) ?: break
            if (!authRepo.isItemLocked("live", item)) { neighbor = item; break }
            neighborPos += delta
        }
        val selected = neighbor ?: return null

        _state.update { it.copy(selectedChannel = selected) }
        selected["stream_id"]?.toString()?.let { loadEpg(it) }
        return currentChannelForCast()
    }

    fun stopForCast() {
        vlcSwitchJob?.cancel()
        if (_activeEngine.value == PlayerEngine.VLC) vlc?.resetState() else playerManager.stopAndReset()
        // Clearing playingStreamId makes the later resumeAfterCast go through a full start instead
        // of the already-playing shortcut.
        _state.update { it.copy(playingStreamId = null) }
    }

    fun resumeAfterCast() { retryCurrentChannel() }

    /** Casts the selected channel to [device]; local playback stops first and resumes if the cast cannot start. */
    fun startCasting(context: Context, device: app.cast.DlnaDevice) {
        val (url, title) = currentChannelForCast() ?: return
        stopForCast()
        if (!app.cast.CastManager.start(context, device, url, title, true, 0L, null, null)) resumeAfterCast()
    }

    /** Ends the cast session and plays the channel locally again. */
    fun stopCasting() {
        app.cast.CastManager.stop()
        resumeAfterCast()
    }

    /** Plays a channel after its PIN was entered: its category stays unlocked for this session. */
    fun playLockedChannel(channel: Map<String, Any?>) {
        // The category is unlocked before selectChannel so its lock check passes; otherwise the
        // PIN prompt would come back.
        authRepo.resolveCategoryId("live", channel)?.let { authRepo.unlockCategory(it) }
        clearPinRequired()
        selectChannel(channel)
    }

    /**
     * Goes through selectChannel, so a channel still playing without error is only reselected.
     */
    fun retryCurrentChannel() {
        val ch = _state.value.selectedChannel ?: return
        selectChannel(ch)
    }

    fun stopActive() {
        vlcSwitchJob?.cancel()
        // Only the active engine is reset.
        if (_activeEngine.value == PlayerEngine.VLC) { vlc?.resetState() }
        else playerManager.stopAndReset()
    }

    /**
     * Steps one place with no wrap and no lock check; with parental control on, filteredChannels
     * already lacks locked channels.
     */
    fun playNextChannel() {
        val list = _state.value.filteredChannels
        val selected = _state.value.selectedChannel ?: return
        val currentIndex = list.indexOfFirst { it["stream_id"] == selected["stream_id"] }
        if (currentIndex < 0 || currentIndex >= list.size - 1) return
        selectChannel(list[currentIndex + 1])
    }

    fun playPreviousChannel() {
        val list = _state.value.filteredChannels
        val selected = _state.value.selectedChannel ?: return
        val currentIndex = list.indexOfFirst { it["stream_id"] == selected["stream_id"] }
        if (currentIndex <= 0) return
        selectChannel(list[currentIndex - 1])
    }

    override fun onCleared() {
        super.onCleared()
        // Release the radio session only if this ViewModel owns it
        if (RadioSession.owner === this) {
            RadioSession.owner = null
            RadioSession.onNext = null
            RadioSession.onPrevious = null
            val service = RadioSession.service
            // With a live service instance, playback stops, its notification is removed and it
            // stops itself; without one, a stop intent is sent instead.
            if (service != null) {
                service.stopPlayback()
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                service.stopSelf()
            } else {
                context.stopService(Intent(context, RadioPlaybackService::class.java))
            }
        }
        // Players are released last; vlc is nulled so activeController falls back to
        // playerManager.
        playerManager.stopAndReset()
        vlc?.release()
        vlc = null
    }

    private fun loadCategories() {
        // The three special entries are always prepended.
        val categories = prependSpecialCategories(authRepo.liveCategories)
        _state.update { it.copy(categories = categories) }
        if (categories.isNotEmpty()) {
            val specialIds = setOf("__history", "__all", "favorites")
            // Starts on the first real category. With no real categories, first is null and
            // selectCategory(null) shows all channels.
            val first = categories.firstOrNull { it["category_id"]?.toString() !in specialIds }?.get("category_id")?.toString()
            selectCategory(first)
        } else {
            viewModelScope.launch { _state.update { it.copy(selectedChannel = null, playingStreamId = null) } }
        }
    }

    /**
     * Cancelling the previous job means fast zapping shows only the last channel's guide.
     */
    private fun loadEpg(streamId: String) {
        epgJob?.cancel()
        epgJob = viewModelScope.launch {
            _state.update { it.copy(epgPrograms = emptyList(), isEpgLoading = true) }
            var entry = authRepo.epgCache[streamId]
            if (entry == null) {
                // Fetches 10 entries when not cached; only non-empty results are cached, so an
                // empty answer is asked for again on the next load.
                val data = xtreamRepo.getShortEpg(10, streamId)["epg_listings"] as? List<*> ?: emptyList<Any?>()
                entry = data.mapNotNull { it as? Map<String, Any?> }
                if (entry.isNotEmpty()) authRepo.epgCache[streamId] = entry
            }
            _state.update { it.copy(epgPrograms = buildEpgList(entry), isEpgLoading = false) }
        }
    }

    fun filterChannels() {
        val currentState = _state.value
        val allChannels = authRepo.liveStreams
        // A non-empty query wins over the category and searches all channels by normalized
        // substring; history comes from the history store rather than liveStreams.
        val filtered = when {
            currentState.searchQuery.isNotEmpty() -> {
                val query = TextNormalizer.normalize(currentState.searchQuery)
                allChannels.filter { TextNormalizer.normalize(it["name"]?.toString().orEmpty()).contains(query) }
            }
            currentState.selectedCategoryId == "__history" -> historyRepo.getHistory("live")
            currentState.selectedCategoryId == "__all" -> allChannels
            currentState.selectedCategoryId == "favorites" -> {
                allChannels.filter { it["stream_id"]?.toString() in currentState.favoriteIds }
            }
            currentState.selectedCategoryId != null -> {
                allChannels.filter { it["category_id"]?.toString() == currentState.selectedCategoryId }
            }
            else -> allChannels
        }

        // With parental control on, locked channels are removed here, so the list, the playlist
        // and the prefetch all exclude them.
        val filter = if (authRepo.isParentalEnabled()) filtered.filter { !authRepo.isItemLocked("live", it) } else filtered
        _state.update { it.copy(channels = allChannels, filteredChannels = filter) }
        loadPlaylist(filter)
        val gen = ++epgBatchGen
        // Prefetches 3 entries for each uncached channel with 30 ms between requests; a failed
        // request is ignored, so that channel stays uncached and is tried on the next pass.
        viewModelScope.launch {
            for (channel in filter) {
                if (gen != epgBatchGen) break
                val id = (channel["stream_id"] ?: continue).toString()
                if (authRepo.epgCache.containsKey(id)) continue
                try {
                    val data = xtreamRepo.getShortEpg(3, id)["epg_listings"] as? List<*> ?: emptyList<Any?>()
                    val list = data.mapNotNull { it as? Map<String, Any?> }
                    if (list.isNotEmpty()) { authRepo.epgCache[id] = list }
                } catch (_: Exception) { }
                if (gen == epgBatchGen) delay(30)
            }
            // Program names refresh only when no newer pass has started.
            if (gen == epgBatchGen) refreshChannelProgramNames()
        }
    }

    private fun loadPlaylist(channels: List<Map<String, Any?>>) {
        // Empty or very large lists are not handed to the player as a playlist
        if (channels.isEmpty() || channels.size > 2000) {
            playerManager.currentChannelIndex = -1
            playerManager.hasPlaylist = false
            playerManager.playlistUrls = emptyList()
            playerManager.playlistIds = emptyList()
            return
        }
        val urls = channels.map {
            val id = it["stream_id"]?.toString().orEmpty()
            val ext = it["container_extension"]?.toString() ?: "ts"
            xtreamRepo.buildLiveUrl(id, ext)
        }
        val ids = channels.map { it["stream_id"]?.toString().orEmpty() }
        playerManager.setPlaylist(urls, ids)
    }

    /**
     * These ids are the ones that filterChannels, getCategoryChannelCount and selectChannel treat
     * specially.
     */
    fun prependSpecialCategories(cats: List<Map<String, Any?>>): List<Map<String, Any?>> =
        listOf<Map<String, Any?>>(
            mapOf("category_id" to "__history", "category_name" to "El\u0151zm\u00e9nyek"),
            mapOf("category_id" to "__all", "category_name" to "\u00d6sszes"),
            mapOf("category_id" to "favorites", "category_name" to "Kedvencek"),
        ) + cats

    private fun resolveServerTimezone(): TimeZone {
        // A missing server zone falls back to a fixed default id. CET, EET and WET map to region
        // ids; other values go to TimeZone.getTimeZone as given, which returns GMT for ids it does
        // not know.
        val serverTz = authRepo.getServerTimezone() ?: "Europe/Budapest"
        val mapped = mapOf(
            "CET" to "Europe/Paris",
            "EET" to "Europe/Athens",
            "WET" to "Europe/Lisbon"
        )[serverTz] ?: serverTz
        return TimeZone.getTimeZone(mapped)
    }

    /**
     * Returns 0 for missing or unparsable text; callers drop entries whose start or end is 0.
     */
    private fun parseEpgTime(str: String?, fmt: SimpleDateFormat): Long {
        if (str.isNullOrBlank()) return 0L
        return try { fmt.parse(str)?.time ?: 0L } catch (_: Exception) { 0L }
    }

    /**
     * Sets the value directly instead of through update; the ids come from the repository's live
     * favorites.
     */
    private fun refreshFavoriteIds() { val current = _state.value; _state.value = current.copy(favoriteIds = favoritesRepo.getList("live").mapNotNull { it["stream_id"]?.toString() }.toSet()) }

    private fun observeParentalChanges() {
        // first() reads the current setting and refilters only if parental control is already on.
        // The collector then skips that same value with drop(1); turning it on stops playback and
        // clears the selection, and every change refilters.
        viewModelScope.launch { val snapshot = authRepo.parentalRevisionState.map { authRepo.isParentalEnabled() }.distinctUntilChanged().first(); if (snapshot) filterChannels(); authRepo.parentalRevisionState.map { authRepo.isParentalEnabled() }.distinctUntilChanged().drop(1).collect { enabled -> if (enabled) { stopActive(); _state.update { it.copy(selectedChannel = null, playingStreamId = null, epgPrograms = emptyList()) } }; filterChannels() } }
    }

    /**
     * Covers the whole cache, not only the visible channels.
     */
    fun refreshChannelProgramNames() {
        val names = mutableMapOf<String, String>()
        val cache = authRepo.epgCache
        for ((streamId, programs) in cache) {
            if (programs.isEmpty()) continue
            val active = findActiveProgramTitle(programs)
            if (active != null) { names[streamId] = active; continue }
            // No current or upcoming program: fall back to the first entry's title
            val next = programs.firstOrNull()?.get("title")?.toString().orEmpty().decodeBase64()
            if (next.isNotBlank()) names[streamId] = next
        }
        _state.update { it.copy(channelProgramNames = names) }
    }

    /**
     * Entries with a start already seen are skipped. The program running now wins; otherwise the
     * first future entry in list order is used. Example: at 20:30, 20:00–21:00 is returned before
     * any later one.
     */
    private fun findActiveProgramTitle(raw: List<Map<String, Any?>>): String? {
        val tz = resolveServerTimezone()
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = tz }
        val now = System.currentTimeMillis()
        val seen = mutableSetOf<String>()
        var fallback: String? = null
        for (prog in raw) {
            val startStr = prog["start"]?.toString() ?: continue
            if (!seen.add(startStr)) continue
            val startMs = parseEpgTime(startStr, fmt)
            val endMs = parseEpgTime(prog["end"]?.toString(), fmt)
            if (startMs == 0L || endMs == 0L) continue
            val title = prog["title"]?.toString().orEmpty().decodeBase64()
            if (title.isBlank()) continue
            if (startMs <= now && now < endMs) return title
            if (fallback == null && startMs > now) fallback = title
        }
        return fallback
    }

    fun buildEpgList(raw: List<Map<String, Any?>>): List<EpgProgram> {
        val tz = resolveServerTimezone()
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = tz }
        val now = System.currentTimeMillis()
        // Today and tomorrow come from the device calendar. The year is kept because on the last
        // day of a year adding a day rolls over to day 1 of the next year.
        val cal = Calendar.getInstance()
        val todayDay = cal.get(Calendar.DAY_OF_YEAR)
        val todayYear = cal.get(Calendar.YEAR)
        cal.add(Calendar.DAY_OF_YEAR, 1)
        val tomorrowDay = cal.get(Calendar.DAY_OF_YEAR)
        val tomorrowYear = cal.get(Calendar.YEAR)
        val seen = mutableSetOf<String>()

        val programs = raw.mapNotNull { prog ->
            val startStr = prog["start"]?.toString() ?: return@mapNotNull null
            val endStr = prog["end"]?.toString() ?: return@mapNotNull null
            val startMs = parseEpgTime(startStr, fmt)
            val endMs = parseEpgTime(endStr, fmt)
            if (startMs == 0L || endMs == 0L) return@mapNotNull null
            if (!seen.add(startStr)) return@mapNotNull null
            val title = prog["title"]?.toString().orEmpty().decodeBase64().ifBlank { return@mapNotNull null }
            cal.timeInMillis = startMs
            val day = cal.get(Calendar.DAY_OF_YEAR); val year = cal.get(Calendar.YEAR)
            // Only programs starting today or tomorrow are kept; all others are dropped.
            val label = when { day == todayDay && year == todayYear -> "MA"; day == tomorrowDay && year == tomorrowYear -> "HOLNAP"; else -> return@mapNotNull null }
            EpgProgram(
                title = title,
                start = timeFmt.format(Date(startMs)),
                end = timeFmt.format(Date(endMs)),
                description = prog["description"]?.toString().orEmpty().decodeBase64(),
                isActive = now in startMs..<endMs,
                dayLabel = label,
            )
        }

        // Keep only the first active program marked as active
        val activeIndex = programs.indexOfFirst { it.isActive }
        if (activeIndex < 0) return programs
        return programs.mapIndexed { i, p -> if (i != activeIndex && p.isActive) p.copy(isActive = false) else p }
    }

    /**
     * Blank text is returned as is, and text that fails to decode comes back unchanged, so plain
     * titles still show.
     */
    private fun String.decodeBase64(): String { return try { if (isBlank()) this else String(Base64.decode(this, Base64.DEFAULT)) } catch (_: Exception) { this } }

    /**
     * Walks by delta over radio channels only, skipping locked ones, and returns null at either
     * end without wrapping.
     */
    fun neighbourRadio(delta: Int): Map<String, Any?>? {
        val channels = _state.value.filteredChannels
        val currentId = (_state.value.selectedChannel ?: return null)["stream_id"]
        val currentIdx = channels.indexOfFirst { it["stream_id"] == currentId }
        if (currentIdx < 0) return null
        var idx = currentIdx + delta
        while (true) {
            val ch = channels.getOrNull(idx) ?: return null
            if (isRadio(ch) && !authRepo.isItemLocked("live", ch)) return ch
            idx += delta
        }
    }

    fun playNeighbourRadio(delta: Int) { neighbourRadio(delta)?.let { selectChannel(it) } }

    /**
     * Case-insensitive substring match on stream_type; a missing type counts as not radio.
     */
    fun isRadio(ch: Map<String, Any?>): Boolean =
        ch["stream_type"]?.toString()?.contains("radio", ignoreCase = true) == true

    /**
     * Each time a radio channel becomes selected, this ViewModel claims RadioSession, so
     * lock-screen next and previous zap through radio channels of this list. Selecting a non-radio
     * channel, or stopping, releases it and stops the radio service.
     */
    private fun observeRadioLockScreen() {
        viewModelScope.launch {
            ChannelStateCollectJob(this@LiveTvViewModel)()
        }
    }

    private companion object {
        const val SEARCH_DEBOUNCE_MS = 300L
        const val VLC_ZAP_DEBOUNCE_MS = 450L
    }
}
