/*
 * Runs the start screen: it registers the device, loads its playlists into one StateFlow of
 * StartUiState, and opens a chosen list either as an M3U catalog or as an Xtream login, saving the
 * resulting session through authRepo. load starts loadInternal at most once at a time;
 * loadInternal picks the selected list and may go straight on to openList for a pending or
 * auto-open list. Every open goes through startOpen, which allows a single openJob and hands the
 * work to openSourceCoroutine. A VPN failure stored in the state is settled by retryVpn,
 * continueWithoutVpn or dismissVpnFailure.
 */
package com.rallarex.player.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.playlist.PlaylistRegistry as CacheRegistry
import app.playlist.EmptyPlaylistException
import app.playlist.EpgParser
import app.playlist.InvalidPlaylistException
import app.playlist.FetchPolicy
import app.playlist.M3uCatalog
import app.playlist.Source
import app.tasks.VpnFailure
import dagger.hilt.android.lifecycle.HiltViewModel
import app.auth.AuthRepository
import app.auth.KiwoRepository
import app.auth.Playlist
import app.auth.UnloadedState as PlaylistsExpired
import app.auth.FailedResult as PlaylistsFailed
import app.auth.OkResult as PlaylistsLoaded
import app.auth.AddressResolver
import app.auth.address
import app.auth.candidates
import app.auth.error
import app.auth.value
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeoutOrNull
import app.vod.DeviceStatus
import app.vod.StartPreloadJob
import app.vod.openSourceCoroutine
import start.LoadTimeoutException
import app.vod.StartUiState
import app.core.DeviceIdentity
import app.core.ErrorCodes
import app.core.LanguageManager
import app.vpn.OpenVpnController
import java.io.File
import java.security.MessageDigest
import java.util.TimeZone
import javax.inject.Inject

/**
 * authRepo, kiwo and vpn are public, and so is _state, so code outside the class that is handed
 * this view model can reach them.
 */
@HiltViewModel
class StartViewModel @Inject constructor(
    val authRepo: AuthRepository,
    val kiwo: KiwoRepository,
    val vpn: OpenVpnController,
    private val servers: AddressResolver,
) : ViewModel() {

    companion object {
        /**
         * Limit for each server attempt while downloading an M3U list; a timed-out attempt becomes
         * a LoadTimeoutException.
         */
        private const val M3U_LOAD_TIMEOUT_MS = 120_000L
        private const val TAG = "StartVM"
        /**
         * Limit for each host's Xtream account check.
         */
        private const val XTREAM_CHECK_TIMEOUT_MS = 20_000L
    }

    /**
     * The running load; load and refresh do nothing while it is active.
     */
    private var loadJob: Job? = null
    private var openJob: Job? = null // egyszerre egy megnyitási menet

    /**
     * The StartUiState arguments are positional, so their order must match its constructor; only
     * the phase (LOADING) and the device identity start filled.
     */
    val _state = MutableStateFlow(
        StartUiState(
            DeviceStatus.LOADING,
            DeviceIdentity.getDeviceIdentity(kiwo.context).first,
            null,
            emptyList(),
            null,
            false,
            null,
            false,
            null,
            null,
            null,
            false,
            null,
        ),
    )

    /**
     * Read-only view of _state for observers.
     */
    val state: StateFlow<StartUiState> = _state.asStateFlow()

    /**
     * The three coroutines run concurrently in viewModelScope, with no ordering between them.
     */
    init {
        // A szerverlista előtöltése, hogy az első megnyitás gyorsabb legyen.
        viewModelScope.launch { servers.preloadCache() }
        // A hitelesítési értesítés átvétele az állapotba.
        viewModelScope.launch {
            // Keeps noticeMessage equal to authRepo.notice; dismissNotice clears both, so the
            // collector does not bring a dismissed notice back.
            authRepo.notice.collect { notice -> _state.update { it.copy(noticeMessage = notice) } }
        }
        // The stored PINs and locked categories, the stored device record, then the first load.
        viewModelScope.launch { StartPreloadJob(this@StartViewModel)() }
    }

    /** A lista azonosító adatai és ujjlenyomata a munkamenethez. */
    private fun listMeta(list: Playlist, address: String): Map<String, Any?> {
        // Hashes six fields joined by a NUL character, so shifting text between neighbours (for
        // example "ab"+"c" against "a"+"bc") gives a different input; null fields are written as
        // the text null. The hex digest is cut to its first 16 characters, which is 8 bytes.
        val sig = MessageDigest.getInstance("SHA-1")
            .digest(
                listOf(list.type, list.url, list.host, list.username, list.password, list.epg)
                    .joinToString("\u0000")
                    .toByteArray(Charsets.UTF_8),
            )
            .joinToString("") { "%02x".format(it) }
            .take(16)
        // Xtream lists keep their server addresses in effectiveHosts and M3U lists in
        // effectiveUrls; the same choice is made in openM3u and openXtream.
        val hosts = if (list.isXtream) list.effectiveHosts else list.effectiveUrls
        return mapOf(
            "kiwoListId" to list.id,
            "kiwoListName" to list.name,
            "kiwoListSig" to sig,
            "kiwoListServers" to hosts,
            "kiwoListServer" to address,
        )
    }

    /**
     * The finally block resets refreshing even when loading fails or is cancelled.
     */
    fun load() {
        if (loadJob?.isActive == true) return
        loadJob = viewModelScope.launch {
            try {
                loadInternal()
            } finally {
                _state.update { it.copy(refreshing = false) }
            }
        }
    }

    /**
     * Registration must succeed before lists are requested; CancellationException is rethrown so
     * cancelling loadJob still stops the coroutine, and any other failure sets ERROR and skips
     * loading.
     */
    suspend fun loadInternal() {
        try {
            kiwo.ensureRegistered()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            _state.update {
                it.copy(
                    phase = DeviceStatus.ERROR,
                    info = kiwo.deviceInfoFlow.value,
                    errorMessage = KiwoRepository.errorMessage(e),
                )
            }
            return
        }
        when (val result = kiwo.loadPlaylists()) {
            is PlaylistsLoaded -> {
                val lists = result.lists
                // -1 marks "no stored list", and takeIf also treats any other negative id as none.
                val lastId = kiwo.prefs.getInt("kiwo_last_playlist", -1).takeIf { it >= 0 }
                // Kiválasztás: a jelenlegi, különben az utoljára használt, különben az első lista.
                val selected = _state.value.selectedListId?.takeIf { id -> lists.any { it.id == id } }
                    ?: lastId?.takeIf { id -> lists.any { it.id == id } }
                    ?: lists.firstOrNull()?.id
                _state.update {
                    it.copy(
                        phase = DeviceStatus.READY,
                        info = kiwo.deviceInfoFlow.value,
                        lists = lists,
                        selectedListId = selected,
                        offline = result.offline,
                        errorMessage = null,
                    )
                }
                // The pending id is used at most once: it is cleared before opening, and an id
                // that is not among the loaded lists is dropped.
                val pendingId = kiwo.pendingOpenListId
                kiwo.pendingOpenListId = null
                val pending = pendingId?.let { id -> lists.firstOrNull { it.id == id } }
                if (pending != null) {
                    openList(pending)
                } else {
                    // Auto-open applies only when exactly one list exists, and the flag is
                    // consumed. With two or more lists the flag is cleared without opening; with
                    // zero lists it is left as it is.
                    if (lists.size == 1) {
                        val autoOpen = kiwo.autoOpenPending
                        kiwo.autoOpenPending = false
                        if (autoOpen) {
                            openList(lists.first())
                            return
                        }
                    }
                    if (lists.size > 1) {
                        kiwo.autoOpenPending = false
                    }
                }
            }
            is PlaylistsExpired -> {
                // Lists are emptied, and openList refuses to open anything while the phase is
                // EXPIRED.
                _state.update {
                    it.copy(
                        phase = DeviceStatus.EXPIRED,
                        info = kiwo.deviceInfoFlow.value,
                        lists = emptyList(),
                        offline = false,
                    )
                }
            }
            is PlaylistsFailed -> {
                // A failed load only shows ERROR when no earlier load reached READY or EXPIRED, so
                // a failed refresh keeps the lists already on screen.
                val status = _state.value.phase
                if (status != DeviceStatus.READY && status != DeviceStatus.EXPIRED) {
                    _state.update {
                        it.copy(
                            phase = DeviceStatus.ERROR,
                            info = kiwo.deviceInfoFlow.value,
                            errorMessage = result.message,
                        )
                    }
                }
            }
        }
    }

    fun normalizeHost(raw: String): String {
        var host = raw.trim().substringBefore('?').trimEnd('/')
        if (!host.startsWith("http://", ignoreCase = true) && !host.startsWith("https://", ignoreCase = true)) {
            host = "http://$host"
        }
        for (suffix in listOf("/player_api.php", "/get.php", "/xmltv.php", "/panel_api.php")) {
            if (host.endsWith(suffix, ignoreCase = true)) {
                host = host.dropLast(suffix.length)
            }
        }
        return host.trimEnd('/')
    }

    suspend fun openM3u(list: Playlist): String? {
        // The list id is the key for the catalog cache, the EPG data and the source registry.
        val id = list.id.toString()

        // Forrás regisztrálása; ha az URL vagy az EPG megváltozott, a régi cache érvénytelen.
        fun register(url: String) {
            // Replaces the registered source; the cached catalog and EPG are cleared, under a lock
            // on M3uCatalog, only when an earlier source had a different URL or EPG address.
            val source = Source(id, list.name, url, list.epg)
            val previous = CacheRegistry.sources.put(id, source)
            if (previous != null && (previous.url != url || previous.epgUrl != list.epg)) {
                synchronized(M3uCatalog) {
                    M3uCatalog.cache.remove(id)
                    EpgParser.clear(id)
                }
            }
        }

        // True when the list has more than one address; it is passed on to loadFromUrl.
        val multi = (if (list.isXtream) list.effectiveHosts else list.effectiveUrls).size > 1
        val hosts = if (list.isXtream) list.effectiveHosts else list.effectiveUrls
        val result = servers.tryServers(list.id, hosts) { url ->
            withTimeoutOrNull(M3U_LOAD_TIMEOUT_MS) {
                // runInterruptible lets cancellation or the timeout interrupt the blocking
                // download on the IO dispatcher.
                runInterruptible(Dispatchers.IO) { M3uCatalog.loadFromUrl(id, url, list.epg, multi) }
            } ?: throw LoadTimeoutException()
        }
        var address = result.address
        // An empty or invalid playlist is a problem with the content, so the local-copy fallback
        // is skipped for these errors.
        val stop = result.error is EmptyPlaylistException || result.error is InvalidPlaylistException
        if (address == null && !stop) {
            // Ha egyik szerver sem válaszolt, a már letöltött helyi másolat is elég.
            for (url in result.candidates) {
                val context = M3uCatalog.appContext
                    ?: throw IllegalStateException("M3uCatalog.init hi\u00e1nyzik")
                // Only candidates whose file already exists under m3u/list_<urlHash>.m3u are
                // tried; the source is registered first, and a failed local load moves on to the
                // next candidate.
                if (!File(File(context.filesDir, "m3u"), "list_${M3uCatalog.urlHash(url)}.m3u").exists()) {
                    continue
                }
                register(url)
                try {
                    runInterruptible(Dispatchers.IO) { M3uCatalog.loadPlaylist(id, FetchPolicy.LOCAL_FILE) }
                    address = url
                    break
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    continue
                }
            }
        }
        // Without an address, any error other than a timeout is rethrown to the caller; a timeout,
        // or no error at all, returns the reported timeout message.
        if (address == null) {
            val error = result.error as Exception?
            if (error != null && error !is LoadTimeoutException) {
                throw error
            }
            return ErrorCodes.report(LanguageManager.getString(2131820854), "TIMEOUT-02", "M3U load timeout")
        }
        register(address)
        val session = listMeta(list, address) + mapOf(
            "username" to "m3u",
            "password" to id,
            "user_info" to mapOf(
                "username" to "m3u",
                "status" to "Active",
                "auth" to 1,
                "max_connections" to "1",
            ),
            "server_info" to mapOf("timezone" to TimeZone.getDefault().id),
        )
        authRepo.saveSession(session, "http://m3u.local/$id")
        return null
    }

    suspend fun openXtream(list: Playlist): String? {
        val username = list.username ?: ""
        val password = list.password ?: ""
        // Built before any attempt, so a timed-out host throws an exception carrying this message,
        // which is then returned below.
        val timeoutMessage =
            ErrorCodes.report(LanguageManager.getString(2131820854), "TIMEOUT-02", "Xtream check timeout")
        val hosts = if (list.isXtream) list.effectiveHosts else list.effectiveUrls
        // Every host is normalized before the check, and a null from the timeout turns into an
        // exception so tryServers can treat it as a failed attempt.
        val result = servers.tryServers(list.id, hosts) { host ->
            withTimeoutOrNull(XTREAM_CHECK_TIMEOUT_MS) {
                authRepo.checkXtream(normalizeHost(host), username, password)
            } ?: throw IllegalStateException(timeoutMessage)
        }
        // When no host returned data, the last error's message is returned, or the generic string
        // when there is no error or no message.
        @Suppress("UNCHECKED_CAST")
        val data = result.value as Map<String, Any?>?
            ?: return (result.error as Exception?)?.message ?: LanguageManager.getString(2131821092)
        val address = result.address ?: return LanguageManager.getString(2131821092)
        @Suppress("UNCHECKED_CAST")
        val userData = data["userData"] as? Map<String, Any?> ?: emptyMap()
        // A non-blank suggestedUrl from the check wins; otherwise the answering address is
        // normalized.
        val baseUrl = data["suggestedUrl"]?.toString()?.takeUnless { it.isBlank() } ?: normalizeHost(address)
        // Later maps win in the merge, so the entered username and password override same-named
        // keys from userData and listMeta.
        authRepo.saveSession(
            userData + listMeta(list, address) + mapOf("username" to username, "password" to password),
            baseUrl,
        )
        return null
    }

    /**
     * Ignored while an open is running; otherwise it marks the list as selected and opening and
     * clears earlier open and VPN errors before launching.
     */
    private fun startOpen(list: Playlist, useVpn: Boolean) {
        if (openJob?.isActive == true) return
        kiwo.pendingOpenListId = null
        _state.update {
            it.copy(
                selectedListId = list.id,
                openingListId = list.id,
                openError = null,
                vpnFailure = null,
            )
        }
        openJob = viewModelScope.launch {
            openSourceCoroutine(list, this@StartViewModel, useVpn)
        }
    }

    /**
     * Besides cancelling the job, it disconnects the VPN and clears openingListId so the screen
     * leaves its opening state.
     */
    fun cancelOpen() {
        openJob?.cancel()
        openJob = null
        vpn.disconnect()
        _state.update { it.copy(openingListId = null) }
    }

    /**
     * Does nothing without a stored failure; otherwise it reopens the failed list with the VPN
     * turned off.
     */
    fun continueWithoutVpn() {
        val failure: VpnFailure<Playlist> = _state.value.vpnFailure ?: return
        _state.update { it.copy(vpnFailure = null) }
        startOpen(failure.list, false)
    }

    fun dismissNotice() {
        // Clearing the source matters; clearing only the state would be undone by the notice
        // collector in init.
        authRepo.notice.value = null
        _state.update { it.copy(noticeMessage = null) }
    }

    fun dismissOpenError() {
        _state.update { it.copy(openError = null) }
    }

    /**
     * Disconnects the VPN, unlike dismissOpenError, so no connection stays up after the failure is
     * dismissed.
     */
    fun dismissVpnFailure() {
        _state.update { it.copy(vpnFailure = null) }
        vpn.disconnect()
    }

    /**
     * Lists opened this way always request the VPN.
     */
    fun openList(list: Playlist) {
        if (_state.value.phase == DeviceStatus.EXPIRED) return
        startOpen(list, true)
    }

    /**
     * Falls back to the first list when the selected id is absent, and does nothing when there are
     * no lists.
     */
    fun openSelected() {
        val current = _state.value
        val list = current.lists.firstOrNull { it.id == current.selectedListId }
            ?: current.lists.firstOrNull()
            ?: return
        openList(list)
    }

    /**
     * refreshing is set only when a new load will actually start, because load's finally block is
     * what clears it.
     */
    fun refresh() {
        if (loadJob?.isActive == true) return
        _state.update { it.copy(refreshing = true) }
        load()
    }

    /**
     * Same as continueWithoutVpn but tries the VPN again; startOpen still ignores this while an
     * open is running.
     */
    fun retryVpn() {
        val failure: VpnFailure<Playlist> = _state.value.vpnFailure ?: return
        _state.update { it.copy(vpnFailure = null) }
        startOpen(failure.list, true)
    }

    fun selectList(id: Int) {
        // The id is not checked against the lists; openSelected falls back to the first list when
        // it matches none.
        _state.update { it.copy(selectedListId = id) }
    }
}
