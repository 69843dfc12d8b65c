/*
 * Keeps everything about the open Xtream list in one object: its session map, loaded streams and
 * categories, now-playing EPG titles, the VOD cast index and the parental-control state. openList
 * configures the Xtream client, stores the session and starts the list status poller.
 * preloadContent then runs the preload phases one caller at a time under a timeout and saves the
 * result to an encrypted cache whose owner key must match the open list. Parental answers are
 * memoised in volatile fields that invalidateParentalState clears, and that method bumps a
 * revision flow for observers. logout cancels the background jobs and empties this shared state
 * again.
 */
package app.auth

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey
import app.cast.MediaParser.Companion.manualServerKey as listKey
import app.ui.actions.CastCacheStore
import app.ui.actions.SecureStorage
import app.core.ErrorCodes
import app.core.LanguageManager
import app.core.ExpiryReminder.buildErrorMessage as describeError
import app.core.ToastHelper.showFormatted as showToast
import app.vpn.OpenVpnController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.jvm.internal.Ref
import retrofit2.HttpException

class AuthRepository(
    @JvmField val context: Context,
    private val xtream: XtreamRepository,
    @JvmField val secureStorage: SecureStorage,
    @JvmField val prefs: SharedPreferences,
    val gson: Gson,
    private val kiwo: KiwoRepository,
    private val vpn: OpenVpnController,
    private val servers: AddressResolver
) {

    // ── EPG "most megy" frissítés időbélyegei ──
    private var lastSyncMs = 0L
    /**
     * Start time of the last refreshEpgNow pass. A non-forced call within 300_000 ms of it, while
     * refreshDone is still false, resumes that pass instead of starting over.
     */
    var lastFullFetchMs: Long = 0L
    /**
     * Set only when a refreshEpgNow pass ran to the end without preloadStopped. Together with
     * lastSyncMs it lets a non-forced refresh within five minutes return at once.
     */
    @Volatile private var refreshDone = false
    /**
     * The worker loop of prefetchAllVodCast runs while this is false. logout and
     * checkAccountStatus set it to stop that loop, and prefetchAllVodCast clears it again before
     * it starts.
     */
    @JvmField @Volatile var disconnecting = false
    /**
     * Checked before each preload phase and each EPG channel fetch, so setting it ends the current
     * run early. preloadWithTimeout and refreshEpgNow reset it when they start.
     */
    @Volatile var preloadStopped = false

    // --- Kiemelt VOD (HeroSection) ---
    var currentVodInfo: Map<String, Any?>? = null
    /**
     * Detail info for the VOD in currentVodInfo. fetchFeaturedVodInfo writes it only while that
     * VOD is still featured, and pickFeaturedVod clears it when the featured item changes.
     */
    var currentStreamInfo: Map<String, Any?>? = null

    /**
     * The StatusPoller coroutine started by openList for the open list id. It is cancelled before
     * a new list opens and on logout, so only one poller runs at a time.
     */
    @Volatile private var playlistSyncJob: Job? = null

    /**
     * Lazily built series_id → category_id map used by resolveCategoryId. The seriesStreams setter
     * drops it so it cannot describe an older list.
     */
    @JvmField @Volatile var seriesCategoryIndex: HashMap<String, String>? = null

    // ── Szülői felügyelet ──
    @JvmField @Volatile var restrictedCategoryCache: List<String>? = null
    /**
     * Memo of the last isParentalLocked result; null means it must be computed again.
     * lockCategories and invalidateParentalState reset it.
     */
    @JvmField @Volatile var parentalUnlockedCache: Boolean? = null
    /**
     * Set by getRestrictedCategories when the stored category list is unreadable, or when the
     * written marker exists without any data. isParentalLocked returns it as the locked state.
     */
    @Volatile private var restrictedLegacyFlag = false

    /**
     * The launched preloadWithTimeout child of the current preloadContent run, or null between
     * runs. Cancelling it ends that run without failing preloadContent, which then checks
     * preloadRestartRequested.
     */
    @JvmField @Volatile var preloadJob: Job? = null
    /**
     * Read after each run ends. When true, preloadContent runs again in restart mode, so phases
     * already in preloadedPhases are skipped.
     */
    @JvmField @Volatile var preloadRestartRequested = false
    /**
     * True when the last preloadWithTimeout ran out of time. checkAccountStatus then reports
     * PARTIAL even without failed streams.
     */
    @Volatile private var preloadTimedOut = false
    @Volatile private var preloadRunning = false

    /**
     * Ids saved with the cache when a preload times out; any entry makes checkAccountStatus report
     * PARTIAL. logout empties it.
     */
    @Volatile private var failedStreamIds: Set<String> = emptySet()
    @Volatile private var syncTimestampMs = 0L

    /**
     * Cancelled by logout and checkAccountStatus together with castPrefetchJob, before content is
     * cleared or reloaded.
     */
    @JvmField @Volatile var prefetchJob: Job? = null
    @Volatile var castPrefetchJob: Job? = null

    /**
     * Session map of the open list, or null when none is open. Every assignment, including null on
     * logout, also copies server_info.timezone into GuideTime.serverZone, so EPG times follow the
     * list server's zone.
     */
    private var userInfoSnapshot: LinkedHashMap<String, Any?>? = null
        set(value) { field = value; app.epg.GuideTime.serverZone = (value?.get("server_info") as? Map<*, *>)?.get("timezone")?.toString() }

    // B0OPT: Kategória index — streamId → categoryId gyors lookup
    @JvmField @Volatile var liveCategoryIndex: HashMap<String, String>? = null
    /**
     * Both indexes map stream_id to category_id. resolveCategoryId builds them on first lookup,
     * and the matching stream-list setter sets them back to null.
     */
    @JvmField @Volatile var vodCategoryIndex: HashMap<String, String>? = null

    /**
     * Serialises preloadContent: a second caller suspends until the running preload and its
     * restarts finish, then runs its own.
     */
    private val preloadLock = Mutex()

    /**
     * The SupervisorJob keeps one failing background launch, such as a cast persist or the status
     * poller, from cancelling the other children of this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Built on first access and then reused. It is null when the keystore key cannot be built, and
     * the encrypted content cache is then neither read nor written.
     */
    val masterKeyLazy: Lazy<MasterKey?> = lazy {
        try {
            MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
        } catch (e: Exception) {
            Log.e("IPTV", "MasterKey build failed: ${e.message}")
            null
        }
    }

    /**
     * Disk store for cast texts and tried ids. Its extras and tried collections are read and
     * cleared here only inside synchronized(castCache.lock).
     */
    @JvmField internal val castCache = CastCacheStore(context, prefs, gson)

    // ═══ Streamek és kategóriák ═══
    var liveStreams: List<Map<String, Any?>> = emptyList()
        set(value) {
            // Assigning a new list drops the stream → category index, so resolveCategoryId
            // rebuilds it from the new data. The VOD and series setters below do the same for
            // their indexes.
            field = value
            liveCategoryIndex = null
        }
    var vodStreams: List<Map<String, Any?>> = emptyList()
        set(value) {
            field = value
            vodCategoryIndex = null
        }
    var seriesStreams: List<Map<String, Any?>> = emptyList()
        set(value) {
            field = value
            seriesCategoryIndex = null
        }

    /**
     * Category lists of the three kinds. checkAdultCategories and pickFeaturedVod scan them,
     * saveCacheData writes them to disk, and logout empties them.
     */
    @JvmField var liveCategories: List<Map<String, Any?>> = emptyList()
    @JvmField var vodCategories: List<Map<String, Any?>> = emptyList()
    @JvmField var seriesCategories: List<Map<String, Any?>> = emptyList()

    // ═══ EPG cache — streamId → műsorlista ═══
    val epgCache = LinkedHashMap<String, List<Map<String, Any?>>>()

    // streamId → cast szöveg
    @JvmField var castIndex: Map<String, String> = emptyMap()

    // streamId → aktuális műsor címe
    val epgCacheFlow = MutableStateFlow<Map<String, String>>(castIndex.let { emptyMap() })
    /**
     * Read-only view of the streamId → now-playing title map. refreshEpgNow publishes that map in
     * one assignment at the end of each pass.
     */
    val epgCacheState: StateFlow<Map<String, String>> = epgCacheFlow.asStateFlow()

    /**
     * True while refreshEpgNow runs. A second refreshEpgNow returns at once while it is set, and
     * the finally block there always clears it.
     */
    private val preloadingFlow = MutableStateFlow(false)
    val preloadingState: StateFlow<Boolean> = preloadingFlow.asStateFlow()

    // Cast prefetch indikátor — UI-hoz
    private val prefetchingFlow = MutableStateFlow(false)
    /**
     * True while prefetchAllVodCast runs. The same flag makes a second prefetch call return
     * without work.
     */
    val prefetchingState: StateFlow<Boolean> = prefetchingFlow.asStateFlow()

    /**
     * Cast prefetch progress: done counts the VOD ids processed and total is the size of the
     * pending list. Both are 0 when nothing is pending and after logout.
     */
    val castDoneFlow = MutableStateFlow(0)
    val castDoneState: StateFlow<Int> = castDoneFlow.asStateFlow()
    private val castTotalFlow = MutableStateFlow(0)
    val castTotalState: StateFlow<Int> = castTotalFlow.asStateFlow()
    /**
     * Incremented by bumpRevision whenever castIndex gains entries, so observers know to re-read
     * the index.
     */
    private val castRevisionFlow = MutableStateFlow(0)
    val castRevisionStateRo: StateFlow<Int> = castRevisionFlow.asStateFlow()

    /**
     * VOD ids whose info gave no cast text. Prefetch skips them until the 14-day retry window
     * clears the set, and the set is also persisted through castCache.
     */
    val castTriedIds = ConcurrentHashMap.newKeySet<String>()

    /**
     * Holds the message from reportListUnavailable. It is exposed as notice, whose readers clear
     * it after showing it.
     */
    private val syncStatusFlow = MutableStateFlow<String?>(null)
    val syncStatusState: StateFlow<String?> = syncStatusFlow.asStateFlow()

    private val preloadFailedSet: MutableSet<String> =
        Collections.synchronizedSet(HashSet())

    // Sikertelen EPG lekérés időpontja streamenként
    private val epgFetchTimes = ConcurrentHashMap<String, Long>()
    /**
     * A stream whose last EPG fetch failed under 120_000 ms ago is skipped by fetchShortEpg, and
     * by fetchEpg unless forced. A successful fetch removes its failure entry.
     */
    private val epgTtlMs = 2 * 60 * 1000L  // 2 perc várakozás sikertelen lekérés után

    // Ideiglenesen feloldott kategóriák
    private val restrictedCategoriesState: MutableState<Set<String>> = mutableStateOf(emptySet())

    /**
     * Incremented by invalidateParentalState so UI collectors re-evaluate lock states.
     */
    private val parentalRevisionFlow = MutableStateFlow(0)
    val parentalRevisionState: StateFlow<Int> = parentalRevisionFlow.asStateFlow()

    companion object {
        // Maps each stream id to its category_id, or to "" when the stream has none, so
        // resolveCategoryId can tell a known uncategorised stream from an unknown one. Capacity is
        // twice the list size. Example: {stream_id: 7, category_id: null} gives "7" → "", and
        // resolveCategoryId then returns null.
        private fun buildCategoryIndex(streams: List<Map<String, Any?>>, idKey: String): HashMap<String, String> {
            val index = HashMap<String, String>(streams.size * 2)
            for (stream in streams) {
                // Streams without an id are skipped; for a duplicated id the later stream's
                // category wins.
                val id = stream[idKey]?.toString() ?: continue
                index[id] = stream["category_id"]?.toString() ?: ""
            }
            return index
        }

        // The Java continuations call these members in their static form, with the repository first.
        @JvmStatic
        fun readContentCache(repo: AuthRepository): Map<String, Any?>? = repo.readContentCache()

        @JvmStatic
        fun mergeStoredCastExtras(repo: AuthRepository) = repo.mergeStoredCastExtras()

        @JvmStatic
        fun normalizeExtras(repo: AuthRepository, raw: Map<*, *>?): Map<String, String> = repo.normalizeCastMap(raw)

        // Lets the Java continuation start a preload with explicit force and restart flags on a
        // given repository.
        @JvmStatic
        suspend fun preloadWithTimeout(repo: AuthRepository, onProgress: ((Float, String) -> Unit)?, force: Boolean, restart: Boolean) =
            repo.preloadWithTimeout(onProgress, force, restart)

        @JvmStatic
        suspend fun fetchCurrentProgramTitle(repo: AuthRepository, streamId: String): String? = repo.fetchNowPlayingTitle(streamId)

        @JvmStatic
        suspend fun refreshSelectedStreamInfo(repo: AuthRepository, vodId: Int) = repo.fetchFeaturedVodInfo(vodId)
    }

    /**
     * Runs only while parental_auto_init_done is unset. It locks every category whose name matches
     * the adult pattern and turns parental control on without setting a PIN. It is called after
     * the preload phases, so the category lists are already filled.
     */
    private fun autoInitParentalLock() {
        if (!prefs.getBoolean("parental_auto_init_done", false)) {
            val ids = checkAdultCategories()
            lockCategories(ids)
            prefs.edit()
                .putBoolean("parental_enabled", true)
                .putBoolean("parental_auto_init_done", true)
                .apply()
            Log.i("AuthRepo", "Parental auto-init: locked ${ids.size} adult categories (no default PIN — user sets one in Settings)")
        }
    }

    /**
     * Publishes the reason on the main dispatcher, so notice collectors receive it there.
     */
    suspend fun reportListUnavailable(reason: String) {
        Log.w("AuthRepo", "A lista bezárva: a Nexa-szerver szerint nem használható tovább")
        withContext(Dispatchers.Main) {
            syncStatusFlow.value = reason
        }
    }

    // Az aktuálisan futó műsor címe (Base64 kódolt cím dekódolva, ha lehet)
    suspend fun fetchNowPlayingTitle(streamId: String): String? {
        // Any error, such as network failure or a missing epg_listings key, ends in null rather
        // than an exception, except coroutine cancellation.
        return try {
            val response = xtream.getShortEpg(1, streamId)
            @Suppress("UNCHECKED_CAST")
            val listings = response["epg_listings"] as? List<Map<String, Any?>>
            if (listings.isNullOrEmpty()) return null
            val now = System.currentTimeMillis()
            // A new formatter per call, because SimpleDateFormat is not thread-safe. Listing times
            // are read in the list server's zone (GuideTime).
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            format.timeZone = app.epg.GuideTime.zone
            // Picks the listing whose parsed start..end contains now. An unparseable time becomes
            // 0 and so fails the 1 ≤ start < end test. If no listing matches, the first listing is
            // used. Example: start 20:00, end 21:00 and now 20:30 selects that entry.
            val current = listings.firstOrNull { entry ->
                val start = entry["start"]?.toString() ?: return@firstOrNull false
                val end = entry["end"]?.toString() ?: return@firstOrNull false
                val startMs = runCatching { format.parse(start)?.time ?: 0L }.getOrDefault(0L)
                val endMs = runCatching { format.parse(end)?.time ?: 0L }.getOrDefault(0L)
                startMs in 1 until endMs && now in startMs..endMs
            } ?: listings.firstOrNull() ?: return null
            val title = current["title"]?.toString()
            if (title.isNullOrEmpty()) return null
            // Titles are tried as Base64 first. When decoding throws, the raw title is returned
            // unchanged.
            try {
                String(Base64.decode(title, Base64.DEFAULT), Charsets.UTF_8)
            } catch (e: Exception) {
                title
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The VOD id is compared after the request, so info is kept only if the featured item did not
     * change meanwhile. stream_id may arrive as "42" or as a Gson double "42.0", and both parse to
     * 42.
     */
    private suspend fun fetchFeaturedVodInfo(vodId: Int) {
        val info = try {
            xtream.getVodInfo(vodId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        val currentId = currentVodInfo?.get("stream_id")?.toString()?.toDoubleOrNull()?.toInt()
        if (currentId != null && currentId == vodId) {
            currentStreamInfo = info
        }
    }

    /**
     * Moves the blocking decrypt and parse of readCacheData onto the IO dispatcher.
     */
    private suspend fun loadCacheData(): Map<String, Any?>? = withContext(Dispatchers.IO) {
        readCacheData()
    }

    /**
     * Copies the stored extras and tried ids under the cache lock, then merges them outside it.
     * For each id the longer cast text wins. Tried ids are added to castTriedIds, and the revision
     * bumps only when castIndex actually changed. Example: in-memory "Ann Lee" beats stored "Ann".
     */
    private fun mergeStoredCastExtras() {
        try {
            val (stored, tried) = synchronized(castCache.lock) {
                castCache.load()
                HashMap(castCache.extras) to HashSet(castCache.tried)
            }
            var changed = false
            if (stored.isNotEmpty()) {
                val merged = castIndex.toMutableMap()
                for ((id, cast) in stored) {
                    val existing = merged[id]
                    if (existing != null && existing.length >= cast.length) continue
                    merged[id] = cast
                    changed = true
                }
                if (changed) castIndex = merged
            }
            if (tried.isNotEmpty()) {
                castTriedIds.addAll(tried)
            }
            if (changed) bumpRevision()
        } catch (e: Exception) {
            Log.e("AuthRepo", "Failed to merge stored cast extras", e)
        }
    }

    /**
     * Normalises raw cast maps. Numeric keys lose any fraction ("12.0" → "12"), null keys and
     * empty texts are dropped, and on a key collision the longer text wins. Example: {"12.0":
     * "Ann", "12": "Ann Lee"} becomes {"12": "Ann Lee"}.
     */
    private fun normalizeCastMap(raw: Map<*, *>?): Map<String, String> {
        if (raw.isNullOrEmpty()) return emptyMap()
        val result = HashMap<String, String>(raw.size)
        for ((key, value) in raw) {
            if (key == null) continue
            var id = key.toString()
            id.toDoubleOrNull()?.let { id = it.toLong().toString() }
            val cast = value?.toString() ?: ""
            if (cast.isEmpty()) continue
            val existing = result[id]
            if (existing != null && existing.length >= cast.length) continue
            result[id] = cast
        }
        return result
    }

    /**
     * Returns null when the master key is unavailable, the file is missing, decryption or JSON
     * parsing fails, or the cache belongs to a different list.
     */
    private fun readCacheData(): Map<String, Any?>? {
        return try {
            val key = masterKeyLazy.value ?: return null
            val file = File(context.filesDir, "content_cache.json")
            if (!file.exists()) return null
            val encrypted = EncryptedFile.Builder(
                context,
                file,
                key,
                EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
            ).build()
            val json = encrypted.openFileInput().use { String(it.readBytes(), Charsets.UTF_8) }
            val type = object : TypeToken<Map<String, Any?>>() {}.type
            val data: Map<String, Any?>? = gson.fromJson(json, type)
            // Csak az aktuális fiókhoz tartozó cache érvényes
            if (data != null && data["owner"]?.toString() == cacheOwnerKey()) data else null
        } catch (e: Exception) {
            Log.e("AuthRepo", "Failed to read content cache", e)
            null
        }
    }

    /**
     * Does nothing when the master key is unavailable. The old file is deleted first because
     * EncryptedFile refuses to open an output stream over an existing file.
     */
    private suspend fun saveCacheData(failed: Set<String>) {
        withContext(Dispatchers.IO) {
            val key = masterKeyLazy.value ?: return@withContext
            val file = File(context.filesDir, "content_cache.json")
            if (file.exists()) file.delete()
            val data = mapOf(
                "owner" to cacheOwnerKey(),
                "liveStreams" to liveStreams,
                "vodStreams" to vodStreams,
                "seriesStreams" to seriesStreams,
                "liveCategories" to liveCategories,
                "vodCategories" to vodCategories,
                "seriesCategories" to seriesCategories,
                "failed" to failed.toList()
            )
            EncryptedFile.Builder(
                context,
                file,
                key,
                EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
            ).build().openFileOutput().use { it.write(gson.toJson(data).toByteArray(Charsets.UTF_8)) }
        }
    }

    /**
     * Runs the six load phases in order under one timeout: 150 s when neither memory nor a usable
     * disk cache holds content, otherwise 60 s. After all phases it runs parental auto-init,
     * merges the stored cast texts and refreshes the featured VOD. On timeout it saves whatever
     * loaded and reports completion anyway.
     */
    suspend fun preloadWithTimeout(
        onProgress: ((Float, String) -> Unit)?,
        force: Boolean,
        restart: Boolean
    ) {
        preloadTimedOut = false
        // Első betöltésnél (nincs memória- és lemez-cache) hosszabb időkorlát
        val timeoutMs = if (!hasCachedContent() &&
            (masterKeyLazy.value == null || !File(context.filesDir, "content_cache.json").exists())
        ) 150_000L else 60_000L
        // withTimeoutOrNull yields true when the block completes and null when time runs out,
        // which selects the timeout path below.
        val finished = withTimeoutOrNull(timeoutMs) {
            // A new preload loads every phase; a restart only the ones not done yet.
            if (!restart) preloadedPhases.clear()
            val todo = listOf("liveCategories", "liveStreams", "vodCategories", "vodStreams", "seriesCategories", "seriesList")
                .filter { it !in preloadedPhases }.toSet()
            val wanted: (String) -> Boolean = { it in todo }
            val phases = listOf<suspend () -> Boolean>(
                { PreloadLiveCategoriesCoroutine(this@AuthRepository, ActionFunction(0, todo, true))() },
                { preloadLiveStreams(this@AuthRepository, ActionFunction(0, todo, true)) },
                { preloadVodCategories(this@AuthRepository, wanted) },
                { preloadVodStreams(this@AuthRepository, wanted) },
                { preloadSeriesCategories(this@AuthRepository, wanted) },
                { preloadSeriesList(this@AuthRepository, wanted) },
            )
            preloadStopped = false
            // Progress is reported before each phase as index / 6: 0, 0.17, 0.33, 0.5, 0.67, 0.83.
            // The value 1.0 comes only from the timeout path.
            phases.forEachIndexed { i, phase ->
                if (preloadStopped) return@forEachIndexed
                onProgress?.invoke(i.toFloat() / phases.size, getStringRes(com.rallarex.player.R.string.loading_content))
                phase()
            }
            autoInitParentalLock()
            mergeStoredCastExtras()
            pickFeaturedVod()?.let { fetchFeaturedVodInfo(it) }
            true
        }
        // onProgress reports each phase above, and the end on the timeout path below.
        if (finished != null) return
        // Timeout path: the flag makes checkAccountStatus report PARTIAL, and the partial content
        // is still written to the cache.
        preloadTimedOut = true
        Log.w("AuthRepo", "Preload TIMEOUT after ${timeoutMs / 1000}s — continuing with what we have (failed=$failedStreamIds)")
        runCatching { saveCacheData(failedStreamIds) }
        onProgress?.invoke(1.0f, getStringRes(2131821320))
    }

    // Felnőtt tartalmat és zárolt kategóriát kerülve a legújabb VOD lesz a kiemelt
    private fun pickFeaturedVod(): Int? {
        // With no VOD streams the current featured item is left as it is.
        if (vodStreams.isEmpty()) return null
        val adultWords = listOf("18+", "xxx", "porn", "felnőtt", "adult", "erotic")
        // A VOD category is adult when its lowercased name contains any of the words. Restricted
        // categories are hidden as well, but only while parental control is on.
        val adultCategoryIds = vodCategories.filter { category ->
            adultWords.any { word ->
                (category["category_name"]?.toString() ?: "").lowercase(Locale.ROOT).contains(word)
            }
        }.map { it["category_id"].toString() }
        val hidden = adultCategoryIds.toSet() +
            (if (isParentalEnabled()) getRestrictedCategories().toSet() else emptySet())
        // A stream also drops out when its own lowercased name contains an adult word, whatever
        // its category.
        val candidates = vodStreams.filter { stream ->
            if (stream["category_id"].toString() in hidden) {
                false
            } else {
                val name = (stream["name"]?.toString() ?: "").lowercase(Locale.ROOT)
                adultWords.none { name.contains(it) }
            }
        }
        // When every stream is filtered out, the featured item and its details are cleared.
        if (candidates.isEmpty()) {
            currentVodInfo = null
            currentStreamInfo = null
            return null
        }
        // The newest candidate has the largest numeric "added" value, and a missing or non-numeric
        // value counts as 0. Example: added "200" beats "150".
        val newest = candidates
            .sortedWith(compareByDescending { it["added"]?.toString()?.toLongOrNull() ?: 0L })
            .firstOrNull() ?: return null
        // Details are dropped only when the featured id changed, so re-picking the same VOD keeps
        // its loaded info.
        val previousId = currentVodInfo?.get("stream_id")?.toString()
        currentVodInfo = newest
        val streamId = newest["stream_id"]
        if (previousId != streamId?.toString()) {
            currentStreamInfo = null
        }
        return streamId?.toString()?.toDoubleOrNull()?.toInt()
    }

    /**
     * Without a stored PIN no input matches; otherwise the stored and given strings must be
     * exactly equal.
     */
    fun verifyPin(pin: String): Boolean {
        val stored = getParentalPin() ?: return false
        return stored == pin
    }

    fun checkPin(pin: String): Boolean = verifyPin(pin)

    /** The device-server repository, for the list status poller. */
    val kiwoSession: KiwoRepository get() = kiwo

    val xtreamClient: XtreamRepository get() = xtream

    /** Movie info from the server, or null when the request fails. */
    suspend fun getVodInfo(vodId: Int): Map<String, Any?>? = try {
        xtream.getVodInfo(vodId)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("AuthRepo", "VOD info failed for $vodId: ${e.javaClass.simpleName}")
        null
    }

    /** Series info from the server, or null when the request fails. */
    suspend fun getSeriesInfo(seriesId: String): Map<String, Any?>? = try {
        xtream.getSeriesInfo(seriesId)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("AuthRepo", "Series info failed for $seriesId: ${e.javaClass.simpleName}")
        null
    }

    /** The open list's session data, or null when no list is open. */
    fun getUserInfoSnapshot(): Map<String, Any?>? = userInfoSnapshot

    /** The message shown on the start screen when the open list was closed; cleared once read. */
    val notice: MutableStateFlow<String?> get() = syncStatusFlow

    /**
     * Copies the session into a LinkedHashMap before opening the list with it.
     */
    fun saveSession(session: Map<String, Any?>, url: String) = openList(LinkedHashMap(session), url)

    /**
     * Xtream login on [host] for the start screen: the login data, or an exception carrying the
     * message to show.
     */
    suspend fun checkXtream(host: String, username: String, password: String): Map<String, Any?> {
        // Calls loginDirect on host/player_api.php. A non-success result becomes an
        // IllegalStateException whose message is the result's error text.
        val response = loginDirect("$host/player_api.php", username, password)
        if (response["success"] != true) throw IllegalStateException(response["error"]?.toString())
        return response
    }

    /**
     * Deletion errors are swallowed, and the log line is written either way.
     */
    fun deleteContentCache() {
        try {
            java.io.File(context.filesDir, "content_cache.json").delete()
        } catch (_: Exception) {}
        Log.i("AuthRepo", "Content cache file deleted")
    }

    /**
     * Drops the temporary unlocks and both parental memo caches, then bumps the parental revision
     * so observers recompute lock states.
     */
    fun invalidateParentalState() {
        restrictedCategoriesState.value = emptySet()
        restrictedCategoryCache = null
        parentalUnlockedCache = null
        parentalRevisionFlow.value = parentalRevisionFlow.value + 1
    }

    /**
     * Returns a result map instead of throwing. success with userData and suggestedUrl when
     * user_info is present; authRejected when it is missing or AuthException is thrown; otherwise
     * an error text with unreachable set for IOException or HTTP 5xx.
     */
    suspend fun loginDirect(url: String, username: String, password: String): Map<String, Any?> {
        return try {
            val response = xtream.authenticate(url, username, password)
            if (response.containsKey("user_info")) {
                // The API path is stripped first and then a trailing slash, so
                // "host/player_api.php" suggests "host".
                val suggestedUrl = url.removeSuffix("/player_api.php").removeSuffix("/")
                mapOf(
                    "success" to true,
                    "userData" to mapOf(
                        "user_info" to response["user_info"],
                        "server_info" to response["server_info"]
                    ),
                    "suggestedUrl" to suggestedUrl
                )
            } else {
                mapOf(
                    "success" to false,
                    "authRejected" to true,
                    "error" to ErrorCodes.report(LanguageManager.getString(2131821092), "AUTH-01", "Xtream login: no user_info")
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: AuthException) {
            Log.w("AuthRepo", "Xtream login rejected: " + e.message)
            mapOf(
                "success" to false,
                "authRejected" to true,
                "error" to ErrorCodes.report(LanguageManager.getString(2131821092), "AUTH-01", "Xtream login rejected: " + e.message)
            )
        } catch (e: Exception) {
            Log.e("AuthRepo", "Direct Xtream login error", e)
            // Only network I/O failures and server-side HTTP errors count as unreachable; a 4xx
            // response does not.
            val unreachable = e is IOException || (e is HttpException && e.code() >= 500)
            mapOf(
                "success" to false,
                "error" to describeError(e, getStringRes(2131821537)),
                "unreachable" to unreachable
            )
        }
    }

    /**
     * Loads the full EPG of one stream, sorted by start_timestamp, with missing values counted as
     * 0. Without force it skips streams already cached and streams inside the failure wait window.
     */
    suspend fun fetchEpg(streamId: String, force: Boolean) {
        if (!force && epgCache.containsKey(streamId)) return
        if (!force) {
            val lastFail = epgFetchTimes[streamId]
            if (lastFail != null && System.currentTimeMillis() - lastFail < epgTtlMs) return
        }
        try {
            val response = xtream.getSimpleDataTable(streamId)
            @Suppress("UNCHECKED_CAST")
            val listings = (response["epg_listings"] as? List<Map<String, Any?>>)
                ?.sortedWith(compareBy { it["start_timestamp"]?.toString()?.toLongOrNull() ?: 0L })
                ?: emptyList()
            // Every live stream sharing the requested stream's epg_channel_id receives the same
            // listing, so one request fills the cache for all of them.
            val channelId = liveStreams
                .firstOrNull { it["stream_id"].toString() == streamId }
                ?.get("epg_channel_id")?.toString()
            // Azonos EPG csatornájú streamek közösen kapják a listát
            if (!channelId.isNullOrEmpty()) {
                liveStreams
                    .filter { it["epg_channel_id"]?.toString() == channelId }
                    .forEach { epgCache[it["stream_id"].toString()] = listings }
            } else {
                epgCache[streamId] = listings
            }
            epgFetchTimes.remove(streamId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("AuthRepo", "EPG fetch failed for $streamId: ${e.javaClass.simpleName}")
            // Records the failure time, which starts the 120 s wait before another non-forced
            // attempt.
            epgFetchTimes[streamId] = System.currentTimeMillis()
        }
    }

    /**
     * Short EPG variant without a force option. It always respects the cache and the failure
     * window, and caches the listing for the requested stream only.
     */
    suspend fun fetchShortEpg(streamId: String) {
        if (epgCache.containsKey(streamId)) return
        val lastFail = epgFetchTimes[streamId]
        if (lastFail != null && System.currentTimeMillis() - lastFail < epgTtlMs) return
        try {
            val response = xtream.getShortEpg(3, streamId)
            @Suppress("UNCHECKED_CAST")
            val listings = (response["epg_listings"] as? List<Map<String, Any?>>)
                ?.sortedWith(compareBy { it["start_timestamp"]?.toString()?.toLongOrNull() ?: 0L })
                ?: emptyList()
            epgCache[streamId] = listings
            epgFetchTimes.remove(streamId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("AuthRepo", "Short EPG fetch failed for $streamId: ${e.javaClass.simpleName}")
            epgFetchTimes[streamId] = System.currentTimeMillis()
        }
    }

    /**
     * kiwoListId may be stored as text or as a Gson double; "15.0" gives 15, and a non-numeric
     * value gives null.
     */
    fun getListId(): Int? {
        val v = userInfoSnapshot?.get("kiwoListId") ?: return null
        return v.toString().toDoubleOrNull()?.toInt()
    }

    /**
     * Null entries are dropped, and a missing or non-list value gives an empty list.
     */
    fun getListServers(): List<String> {
        return (userInfoSnapshot?.get("kiwoListServers") as? List<*>)
            ?.mapNotNull { it?.toString() } ?: emptyList()
    }

    /**
     * Only the stream lists count; categories alone do not make this true.
     */
    fun hasCachedContent(): Boolean =
        liveStreams.isNotEmpty() || vodStreams.isNotEmpty() || seriesStreams.isNotEmpty()

    /**
     * Memoised. Disabled control means unlocked. A pin_set flag with no readable PIN means locked.
     * Otherwise the legacy flag from getRestrictedCategories decides.
     */
    fun isParentalLocked(): Boolean {
        parentalUnlockedCache?.let { return it }
        // Ha a PIN eltűnt a titkosított tárolóból, de a jelző szerint volt beállítva → zárolás
        val result = when {
            !isParentalEnabled() -> false
            prefs.getBoolean("parental_pin_set", false)
                && getParentalPin() == null -> true
            else -> {
                // Called for its side effect of setting restrictedLegacyFlag. If its cache is
                // already filled, the flag keeps the value from that earlier computation.
                getRestrictedCategories()
                restrictedLegacyFlag
            }
        }
        parentalUnlockedCache = result
        return result
    }

    fun getParentalPin(): String? = secureStorage.get("parental_pin")

    /**
     * Memoised. The JSON list in secure storage comes first; a null or blank element or a parse
     * error gives an empty list with the legacy flag set. Without it the legacy prefs string set
     * is used. With neither, the flag follows restricted_cats_written. Example: ["5",""] gives []
     * and a set flag.
     */
    fun getRestrictedCategories(): List<String> {
        restrictedCategoryCache?.let { return it }
        var legacy = false
        var np = emptyList<String>()
        val raw = secureStorage.get("restricted_categories")
        if (raw != null) {
            try {
                val parsed = gson.fromJson<List<String>>(raw, object : TypeToken<List<String>>() {}.type)
                // Sérült tartalom (null vagy üres elem) → zárolás
                val wellFormed = parsed != null &&
                        (parsed.isEmpty() || parsed.all { !it.isNullOrBlank() })
                if (wellFormed) {
                    np = parsed.orEmpty().toList()
                } else {
                    legacy = true
                }
            } catch (e: Exception) {
                legacy = true
            }
        } else {
            val legacySet = prefs.getStringSet("restricted_categories", null)
            if (legacySet != null) {
                legacy = false
                np = legacySet.toList()
            } else {
                // lockCategories writes this marker after an encrypted write, so marker without
                // data means the stored list was lost.
                legacy = prefs.getBoolean("restricted_cats_written", false)
            }
        }
        restrictedLegacyFlag = legacy
        restrictedCategoryCache = np
        return np
    }

    fun getServerTimezone(): String? {
        val info = userInfoSnapshot?.get("server_info") as? Map<*, *>
        return info?.get("timezone")?.toString()
    }

    /**
     * Temporary unlocks live only in memory and are cleared by invalidateParentalState.
     */
    fun getUnlockedCategories(): Set<String> = restrictedCategoriesState.value

    /**
     * Disabled control locks nothing, while the lost-config lock state locks everything. Otherwise
     * an item is locked when its category is restricted and not temporarily unlocked.
     */
    fun isItemLocked(type: String, item: Map<String, Any?>): Boolean {
        if (!isParentalEnabled()) return false
        if (isParentalLocked()) return true
        // An item whose category cannot be resolved is treated as locked.
        val categoryId = resolveCategoryId(type, item) ?: return true
        return isParentalEnabled() && (isParentalLocked() ||
            (categoryId in getRestrictedCategories() && categoryId !in restrictedCategoriesState.value))
    }

    fun isParentalEnabled(): Boolean = prefs.getBoolean("parental_enabled", false)

    /**
     * Fetches the now-playing title once per EPG channel and applies it to all streams of that
     * channel. Non-forced calls skip when the last full pass is under five minutes old, and resume
     * an interrupted pass started under five minutes ago. Force clears all titles first.
     */
    suspend fun refreshEpgNow(force: Boolean) {
        val now = System.currentTimeMillis()
        val fresh = refreshDone && epgCacheFlow.value.isNotEmpty() && now - lastSyncMs < 300_000L
        if (!force && fresh) return
        if (preloadingFlow.value) return
        // Megszakított frissítés folytatása: csak a még hiányzó csatornák
        val resume = !force && !refreshDone && epgCacheFlow.value.isNotEmpty() && now - lastFullFetchMs < 300_000L
        lastFullFetchMs = now
        refreshDone = false
        preloadingFlow.value = true
        preloadStopped = false
        if (force) {
            epgCacheFlow.value = emptyMap()
        }
        try {
            // Streams without an epg_channel_id are left out, so they never get a title from this
            // pass.
            val byChannel = LinkedHashMap<String, MutableList<String>>()
            for (stream in liveStreams) {
                val streamId = stream["stream_id"]?.toString() ?: continue
                val channelId = stream["epg_channel_id"]?.toString()
                if (channelId.isNullOrEmpty()) continue
                byChannel.getOrPut(channelId) { ArrayList() }.add(streamId)
            }
            val titles = epgCacheFlow.value.toMutableMap()
            // When resuming, channels with any titled stream are skipped. Example: channel A [1,
            // 2] with a title for 1 is skipped, while channel B [3] is fetched.
            val pending = if (resume) {
                byChannel.entries.filter { entry -> entry.value.none { titles.containsKey(it) } }
            } else {
                byChannel.entries.toList()
            }
            val processed = AtomicInteger(0)
            // Channels are fetched one after another on the IO dispatcher; preloadStopped ends the
            // loop between channels.
            withContext(Dispatchers.IO) {
                for ((_, streamIds) in pending) {
                    if (preloadStopped) break
                    // A failed fetch returns null, so that channel stays untitled and the next
                    // resume picks it up.
                    val title = fetchNowPlayingTitle(streamIds.first())
                    if (title != null) {
                        synchronized(titles) {
                            for (id in streamIds) titles[id] = title
                        }
                    }
                    processed.incrementAndGet()
                }
            }
            // Observers see the titles only at the end, in one map copy.
            epgCacheFlow.value = synchronized(titles) { titles.toMap() }
            // Only an uninterrupted pass marks the refresh done and sets the freshness time.
            if (!preloadStopped) {
                refreshDone = true
                lastSyncMs = System.currentTimeMillis()
            }
        } finally {
            // The running flag is cleared even on cancellation or error, so later refreshes are
            // not blocked.
            preloadingFlow.value = false
        }
    }

    /**
     * In the lost-config lock state every given id counts as locked. Otherwise the result is the
     * restricted categories minus the temporary unlocks, whatever ids were passed in.
     */
    fun getLockedCategoryIds(categoryIds: ArrayList<String>): Set<String> {
        return when {
            !isParentalEnabled() -> emptySet()
            isParentalLocked() -> categoryIds.toSet()
            else -> getRestrictedCategories().toSet() - getUnlockedCategories()
        }
    }

    /**
     * Ends the session and wipes list state. The list id for reconnect is read before the session
     * is cleared, and the poller, VPN and background jobs are stopped before content is emptied.
     * Tried cast ids are also cleared on disk in the background.
     */
    fun logout(keepListForReconnect: Boolean) {
        val listId = if (keepListForReconnect) getListId() else null
        playlistSyncJob?.cancel()
        playlistSyncJob = null
        vpn.disconnect()
        kiwo.autoOpenPending = false
        kiwo.pendingOpenListId = listId
        disconnecting = true
        prefetchJob?.cancel()
        preloadStopped = true
        castPrefetchJob?.cancel()
        // Clearing the session also resets GuideTime.serverZone through the setter, and changes
        // cacheOwnerKey.
        userInfoSnapshot = null
        deleteContentCache()
        failedStreamIds = emptySet()
        syncTimestampMs = 0L
        liveStreams = emptyList()
        vodStreams = emptyList()
        seriesStreams = emptyList()
        liveCategories = emptyList()
        vodCategories = emptyList()
        seriesCategories = emptyList()
        castIndex = emptyMap()
        currentVodInfo = null
        currentStreamInfo = null
        epgCache.clear()
        refreshDone = false
        epgCacheFlow.value = emptyMap()
        epgFetchTimes.clear()
        disconnecting = true
        prefetchingFlow.value = false
        castDoneFlow.value = 0
        castTotalFlow.value = 0
        castTriedIds.clear()
        bumpRevision()
        // The persisted tried set is cleared under the cache lock on the IO dispatcher, then
        // flushed if due.
        scope.launch(Dispatchers.IO) {
            synchronized(castCache.lock) {
                castCache.load()
                castCache.tried.clear()
            }
            castCache.flushIfDue(false)
        }
        preloadRunning = false
        invalidateParentalState()
    }

    /**
     * The id is normalised ("12.0" → "12") and the cast trimmed; empty values are ignored. A
     * shorter text never replaces a longer one: "Ann" after "Ann Lee" is dropped. The map is
     * copied and reassigned so readers never see a half-updated map.
     */
    fun addCast(streamId: String, cast: String) {
        var id = streamId
        streamId.toDoubleOrNull()?.let { id = it.toLong().toString() }
        val trimmed = cast.trim()
        if (id.isEmpty() || trimmed.isEmpty()) return
        val existing = castIndex[id]
        if (existing != null && existing.length >= trimmed.length) return
        val updated = castIndex.toMutableMap()
        updated[id] = trimmed
        castIndex = updated
        bumpRevision()
        scope.launch(Dispatchers.IO) {
            persistCastBatch(mapOf(id to trimmed), emptySet())
        }
    }

    /**
     * An empty call does nothing. Otherwise the cache merges the entries, flushes when due, and
     * any error is only logged.
     */
    fun persistCastBatch(entries: Map<String, String>, tried: Set<String>) {
        try {
            if (entries.isEmpty() && tried.isEmpty()) return
            castCache.merge(entries, tried)
            castCache.flushIfDue(false)
        } catch (e: Exception) {
            Log.e("AuthRepo", "Failed to persist cast batch", e)
        }
    }

    /**
     * Fetches cast text for every VOD that has neither a cast entry nor a tried mark, one request
     * at a time. Found texts are merged into castIndex and persisted at the end, with progress
     * published through the done and total flows.
     */
    suspend fun prefetchAllVodCast() {
        if (prefetchingFlow.value) {
            Log.i("AuthRepo", "prefetchAllVodCast: skip — already running")
            return
        }
        if (vodStreams.isEmpty()) {
            Log.i("AuthRepo", "prefetchAllVodCast: skip — vodStreams empty")
            return
        }
        // After 1_209_600_000 ms, which is 14 days, the tried set is cleared in memory and on disk
        // so those VODs are checked again. A missing timestamp reads as 0, so the first run with
        // tried ids always clears them.
        val lastRetry = prefs.getLong("cast_last_full_retry_at_ms", 0L)
        val now = System.currentTimeMillis()
        // 14 naponta a cast nélküli elemek újra ellenőrizhetők
        if (castTriedIds.isNotEmpty() && now - lastRetry > 1_209_600_000L) {
            Log.i(
                "AuthRepo",
                "prefetchAllVodCast: retry-interval expired (last=$lastRetry, now=$now), clearing tried set (${castTriedIds.size} items) for re-check"
            )
            castTriedIds.clear()
            withContext(Dispatchers.IO) {
                synchronized(castCache.lock) {
                    castCache.load()
                    castCache.tried.clear()
                }
                castCache.flushIfDue(false)
            }
            prefs.edit().putLong("cast_last_full_retry_at_ms", now).apply()
        }
        // Ids are normalised the same way as in addCast before the known and tried checks.
        val pending = vodStreams.mapNotNull { stream ->
            var id = stream["stream_id"]?.toString()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
            id.toDoubleOrNull()?.let { id = it.toLong().toString() }
            if (castIndex.containsKey(id) || castTriedIds.contains(id)) null else id
        }
        Log.i(
            "AuthRepo",
            "prefetchAllVodCast: vodStreams=${vodStreams.size} castIndex=${castIndex.size} tried=${castTriedIds.size} pending=${pending.size}"
        )
        // With nothing pending the progress counters are reset and no request is made.
        if (pending.isEmpty()) {
            castDoneFlow.value = 0
            castTotalFlow.value = 0
            return
        }
        prefetchingFlow.value = true
        // Cleared so the loop can run; logout or checkAccountStatus setting it again stops the
        // loop after the current request.
        disconnecting = false
        try {
            castDoneFlow.value = 0
            castTotalFlow.value = pending.size
            // nextIndex hands out pending positions; the loop is a single coroutine, so requests
            // run one after another.
            val nextIndex = AtomicInteger(0)
            val done = AtomicInteger(0)
            val found = HashMap<String, String>()
            val tried = HashSet<String>()
            val lock = Any()
            var added = 0
            var triedNoCast = 0
            withContext(Dispatchers.IO) {
                while (!disconnecting) {
                    val index = nextIndex.getAndIncrement()
                    if (index >= pending.size) break
                    val id = pending[index]
                    val vodId = id.toIntOrNull()
                    // An id that does not parse as Int gets no request and is marked tried.
                    val cast = if (vodId == null) null else try {
                        (xtream.getVodInfo(vodId)["info"] as? Map<*, *>)?.get("cast")?.toString()?.trim()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        null
                    }
                    // found and tried are changed only under this lock, and later swapped out
                    // under it too.
                    synchronized(lock) {
                        if (!cast.isNullOrEmpty()) found[id] = cast else tried.add(id)
                    }
                    // castTriedIds is updated at once, so a run that stops early still skips these
                    // ids next time.
                    if (cast.isNullOrEmpty()) castTriedIds.add(id)
                    castDoneFlow.value = done.incrementAndGet()
                }
            }
            // Takes copies of the results and empties the originals inside the lock.
            val (batch, batchTried) = synchronized(lock) {
                val entries = HashMap(found)
                val triedIds = HashSet(tried)
                found.clear()
                tried.clear()
                entries to triedIds
            }
            // The longer text wins per id. added counts the whole batch, including entries kept
            // from an existing longer text.
            if (batch.isNotEmpty()) {
                val merged = castIndex.toMutableMap()
                for ((id, cast) in batch) {
                    val existing = merged[id]
                    if (existing != null && existing.length >= cast.length) continue
                    merged[id] = cast
                }
                castIndex = merged
                added += batch.size
                bumpRevision()
            }
            if (batchTried.isNotEmpty()) {
                triedNoCast += batchTried.size
            }
            // Writes the found casts and the tried ids, both possibly empty, through the cache.
            persistCastBatch(batch, batchTried)
            castDoneFlow.value = done.get()
            Log.i("AuthRepo", "Cast prefetch complete: +$added entries, $triedNoCast tried-no-cast")
        } finally {
            // The running flag is cleared on every exit, and a forced cache flush runs in the
            // background.
            prefetchingFlow.value = false
            scope.launch(Dispatchers.IO) {
                castCache.flushIfDue(true)
            }
        }
    }

    /**
     * One preload at a time through preloadLock. The launched child is stored in preloadJob so it
     * can be cancelled from outside, and coroutineScope waits for it. If preloadRestartRequested
     * is set when a run ends, the loop runs again in restart mode.
     */
    suspend fun preloadContent(onProgress: ((Float, String) -> Unit)? = null, force: Boolean = false) {
        // isLocked is read only for this log line; withLock below does the actual waiting.
        if (preloadLock.isLocked) {
            Log.i("AuthRepo", "Preload already in progress — waiting for it")
        }
        preloadLock.withLock {
            preloadRunning = true
            var restart = false
            while (true) {
                preloadRestartRequested = false
                val isRestart = restart
                coroutineScope {
                    preloadJob = launch { preloadWithTimeout(onProgress, force, isRestart) }
                }
                preloadJob = null
                if (preloadRestartRequested) {
                    Log.i("AuthRepo", "Preload restart requested by user")
                    restart = true
                    continue
                }
                break
            }
        }
    }

    /**
     * Stops background work, deletes the disk cache and runs a forced preload. Returns OK when
     * nothing failed and nothing timed out, PARTIAL otherwise, and ACCOUNT_INVALID when
     * AccountInvalidException escapes the preload.
     */
    suspend fun checkAccountStatus(): SyncStatus {
        disconnecting = true
        prefetchJob?.cancel()
        preloadStopped = true
        castPrefetchJob?.cancel()
        deleteContentCache()
        return try {
            preloadContent(force = true)
            if (failedStreamIds.isEmpty() && !preloadTimedOut) SyncStatus.OK else SyncStatus.PARTIAL
        } catch (e: AccountInvalidException) {
            SyncStatus.ACCOUNT_INVALID
        }
    }

    /**
     * Skipped when no list is open. The session is updated only when both user_info and
     * server_info came back, and the replacement goes through the setter so the guide time zone
     * follows.
     */
    suspend fun refreshUserData() {
        if (userInfoSnapshot == null) return
        try {
            val response = xtream.getUserInfo()
            if (response.containsKey("user_info") && response.containsKey("server_info")) {
                val updated = LinkedHashMap(userInfoSnapshot!!)
                updated["user_info"] = response["user_info"]
                updated["server_info"] = response["server_info"]
                userInfoSnapshot = updated
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("AuthRepo", "Failed to refresh user data", e)
        }
    }

    /**
     * The device key must match. relock is decided before the new PIN and flags are written,
     * because writing them changes what isParentalLocked returns. parental_pin_set is written only
     * when secure storage is encrypted.
     */
    fun resetParentalWithDeviceKey(key: String, newPin: String): Boolean {
        if (!verifyDeviceKey(key)) return false
        // Elveszett konfiguráció esetén a felnőtt kategóriák újra zárolódnak
        val relock = isParentalLocked() || restrictedLegacyFlag ||
            !prefs.getBoolean("restricted_cats_written", false)
        secureStorage.put("parental_pin", newPin)
        val editor = prefs.edit().putBoolean("parental_enabled", true)
        if (secureStorage.isEncrypted()) {
            editor.putBoolean("parental_pin_set", true)
        }
        editor.apply()
        if (relock) {
            restrictedLegacyFlag = false
            lockCategories(checkAdultCategories())
        }
        invalidateParentalState()
        Log.i("AuthRepo", "Parental reset via device key (list re-locked: $relock)")
        showToast(2131821640)
        return true
    }

    /**
     * Series use series_id and other types stream_id. An indexed empty category gives null. An id
     * missing from the index, or a missing id, falls back to the item's own category_id.
     */
    fun resolveCategoryId(type: String, item: Map<String, Any?>): String? {
        val idKey = if (type == "series") "series_id" else "stream_id"
        val id = item[idKey]?.toString()
        if (id != null) {
            val index = when (type) {
                "live" -> liveCategoryIndex
                    ?: buildCategoryIndex(liveStreams, idKey).also { liveCategoryIndex = it }
                "series" -> seriesCategoryIndex
                    ?: buildCategoryIndex(seriesStreams, idKey).also { seriesCategoryIndex = it }
                else -> vodCategoryIndex
                    ?: buildCategoryIndex(vodStreams, idKey).also { vodCategoryIndex = it }
            }
            val categoryId = index[id]
            if (categoryId != null) {
                return categoryId.ifEmpty { null }
            }
        }
        return item["category_id"]?.toString()
    }

    /** Replaces the parental PIN after the current one is confirmed. */
    fun resetParentalPin(currentPin: String, newPin: String): Boolean = verifyPin(currentPin) && setParentalPin(newPin)

    /**
     * Refused while isParentalLocked is true, so a new PIN cannot replace a lost parental config;
     * resetParentalWithDeviceKey is the path for that case.
     */
    fun setParentalPin(pin: String): Boolean {
        if (isParentalLocked()) {
            Log.w("AuthRepo", "P23: uj PIN elutasitva — elveszett szuloi konfiguracio")
            return false
        }
        secureStorage.put("parental_pin", pin)
        val editor = prefs.edit().putBoolean("parental_enabled", true)
        if (secureStorage.isEncrypted()) {
            editor.putBoolean("parental_pin_set", true)
        }
        editor.apply()
        invalidateParentalState()
        showToast(2131821640)
        return true
    }

    /**
     * Does nothing without an open list; a blank or null message is reported as null.
     */
    fun reportListProblem(message: String?) {
        val listId = getListId() ?: return
        val key = listKey(listId)
        val trimmed = message?.trim()?.takeIf { it.isNotEmpty() }
        servers.reportProblem(key, trimmed)
    }

    /**
     * Clears the parental caches so the new enabled state is read on the next check.
     */
    fun setParentalEnabled(enabled: Boolean) {
        prefs.edit().putBoolean("parental_enabled", enabled).apply()
        invalidateParentalState()
    }

    /**
     * Copies the session and adds xtreamUrl. It points the Xtream client at the url without
     * trailing slashes and stores the session. It then clears the parental caches and EPG failure
     * times, remembers the list id, and replaces any running status poller.
     */
    fun openList(session: LinkedHashMap<String, Any?>, url: String) {
        val data = LinkedHashMap(session)
        data["xtreamUrl"] = url
        val username = data["username"]?.toString() ?: ""
        val password = data["password"]?.toString() ?: ""
        xtream.baseUrl = url.trimEnd('/')
        xtream.username = username
        xtream.password = password
        userInfoSnapshot = data
        invalidateParentalState()
        epgFetchTimes.clear()
        getListId()?.let { id ->
            kiwo.prefs.edit().putInt("kiwo_last_playlist", id).apply()
        }
        playlistSyncJob?.cancel()
        val listId = getListId()
        if (listId != null) {
            playlistSyncJob = scope.launch(Dispatchers.IO) {
                StatusPoller(this@AuthRepository, Ref.ObjectRef(), listId).poll(this)
            }
        }
        Log.i("AuthRepo", "Lista megnyitva → $url")
    }

    /**
     * Resolves the string through the language-specific context, so text follows the app language
     * rather than the system one.
     */
    fun getStringRes(res: Int): String {
        return LanguageManager.localizedContext(context).getString(res)
    }

    /**
     * Adds the category when it is not restricted and removes it when it is, stores the result and
     * clears the parental caches.
     */
    fun toggleCategoryLock(categoryId: String) {
        val restricted = LinkedHashSet(getRestrictedCategories())
        val wasLocked = restricted.contains(categoryId)
        if (!wasLocked) {
            restricted.add(categoryId)
        } else {
            restricted.remove(categoryId)
        }
        lockCategories(restricted)
        invalidateParentalState()
        showToast(if (!wasLocked) 2131821635 else 2131821636)
    }

    /**
     * Lasts only until the next invalidateParentalState, which runs on toggles, PIN changes,
     * openList and logout.
     */
    fun unlockCategory(categoryId: String) {
        restrictedCategoriesState.value = restrictedCategoriesState.value + categoryId
    }

    /**
     * Stores the whole list as JSON. The written marker is set only once and only when secure
     * storage is encrypted. Only the two memo caches are cleared here; callers that need observers
     * notified also call invalidateParentalState.
     */
    fun lockCategories(ids: Collection<String>) {
        val json = gson.toJson(ids.toList())
        secureStorage.put("restricted_categories", json)
        if (secureStorage.isEncrypted()) {
            if (!prefs.getBoolean("restricted_cats_written", false)) {
                prefs.edit().putBoolean("restricted_cats_written", true).apply()
            }
        }
        restrictedCategoryCache = null
        parentalUnlockedCache = null
    }

    /**
     * Case-insensitive search over live, VOD and series category names. Categories without a name
     * or id are skipped, and equal ids across kinds collapse in the set. Example: "Erotika"
     * matches through "erot".
     */
    fun checkAdultCategories(): Set<String> {
        val pattern = Regex("(xxx|18\\+|\\+18|adult|erot|porn|felnőtt|felnott|18plus)", RegexOption.IGNORE_CASE)
        return (liveCategories + vodCategories + seriesCategories).mapNotNull { category ->
            val name = category["category_name"]?.toString() ?: return@mapNotNull null
            val id = category["category_id"]?.toString() ?: return@mapNotNull null
            if (pattern.containsMatchIn(name)) id else null
        }.toSet()
    }

    /**
     * Read-then-write increment; every castIndex change bumps it.
     */
    fun bumpRevision() {
        val cur = castRevisionFlow.value
        castRevisionFlow.value = cur + 1
    }

    // A content cache tulajdonosát azonosító kulcs
    fun cacheOwnerKey(): String {
        // Joins a fixed "v3" with the url, username, list id, signature and server, using "|" and
        // empty text for nulls. Any change to one of these makes older caches unreadable as
        // another owner's.
        val data = userInfoSnapshot ?: return ""
        return listOf(
            "v3",
            data["xtreamUrl"],
            data["username"],
            data["kiwoListId"],
            data["kiwoListSig"],
            data["kiwoListServer"]
        ).joinToString("|") { it?.toString() ?: "" }
    }

    /**
     * Only the input is trimmed. A missing or empty device key never matches.
     */
    fun verifyDeviceKey(key: String): Boolean {
        val deviceKey = kiwo.deviceInfoState.value?.key
        return !deviceKey.isNullOrEmpty() && deviceKey == key.trim()
    }

    /** The search screen's EPG refresh job (see ConditionalLaunchJob). */
    @JvmField @Volatile var backgroundJob: Job? = null

    /** Preload phases that loaded, or were skipped, in this session. */
    val preloadedPhases: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /** The content cache last read from disk; null until one was read. */
    @Volatile var contentCache: Map<String, Any?>? = null

    /** Reads the encrypted content cache of the open list and keeps it as [contentCache]. */
    fun readContentCache(): Map<String, Any?>? = readCacheData()?.also { contentCache = it }

    /** The live streams, for the search, which reads every item as a non-null map. */
    @Suppress("UNCHECKED_CAST")
    fun getAllLiveStreams(): List<Map<String, Any>> = liveStreams as List<Map<String, Any>>

    /**
     * Alias of refreshEpgNow with the same freshness and resume rules.
     */
    suspend fun refreshEpgIndex(force: Boolean) = refreshEpgNow(force)

    /** Fetches the detailed info of the featured VOD [vodId]. */
    suspend fun refreshSelectedStreamInfo(vodId: Int) = fetchFeaturedVodInfo(vodId)
}
