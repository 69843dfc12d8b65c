/*
 * Wraps a libVLC MediaPlayer behind PlaybackControls. It keeps per-media playback state in
 * volatile fields and publishes it to observers through StateFlows. Control methods update local
 * state at once, such as track lists, speed, aspect or target time, and then queue the real player
 * work onto the main looper through runOnUi, so player calls run in posting order. load resets all
 * per-media state, arms a stall watchdog on the handler and queues the open. VlcPlayerListener
 * then changes the flags and the state flow as player events arrive, and syncTracks rebuilds the
 * track lists from the player. Each instance stays in the companion's weak set from construction
 * until release.
 */
package app.player

import app.tasks.DispatchRunnable
import app.concurrency.WorkerThreadFactory
import app.controls.ControlAction
import app.core.LanguageManager
import app.core.ErrorCodes
import app.core.NetworkConstants
import app.player.ui.PlaybackSeekAction
import app.subtitles.SubtitleLoadAction
import app.ui2.LanguageCodes

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log

import java.io.File
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.util.VLCVideoLayout

class VlcController(context: Context) : PlaybackControls {
    @JvmField
    val userAgent: String = NetworkConstants.userAgent(context)

    /**
     * Kotlin initializes properties in declaration order, so userAgent is already set when this
     * option list is built; declared below it, the user-agent option would hold null.
     */
    @JvmField
    val libVlc = LibVLC(
        context,
        listOf(
            "--no-drop-late-frames",
            "--no-skip-frames",
            "--network-caching=2000",
            "--http-reconnect",
            "--audio-time-stretch",
            "--http-user-agent=$userAgent"
        )
    )

    @JvmField
    val mediaPlayer = MediaPlayer(libVlc)

    /**
     * Starts out buffering. It is public and mutable so VlcPlayerListener can write it, while
     * observers read the read-only playbackState.
     */
    val _playbackState = MutableStateFlow(PlayerState(isBuffering = true, isLive = false))
    @JvmField
    val playbackState = _playbackState.asStateFlow()

    // Incremented whenever the track lists change.
    val revision = MutableStateFlow(0)
    val revisionFlow = revision.asStateFlow()

    val aspectMode = MutableStateFlow(AspectMode.FIT)
    val aspectModeFlow = aspectMode.asStateFlow()

    val videoStateFlow = MutableStateFlow(false).asStateFlow()

    /**
     * One worker thread, so tasks submitted here run one at a time in submission order.
     */
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor(WorkerThreadFactory(1))

    /**
     * The watchdog and every runOnUi task go through this one handler, which is why
     * removeCallbacks in cancelIdleTimeout can withdraw a posted watchdog.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @Volatile
    var currentPlaybackSpeed = 1.0f

    @Volatile
    var audioTrackList: List<AudioTrack> = emptyList()

    @Volatile
    var subtitleTrackList: List<SubtitleTrack> = emptyList()

    // Fires when playback stalls for too long
    @JvmField
    val idleTimeoutTask = VlcWatchdog(this, 0)

    @Volatile
    var ended = false

    @JvmField
    @Volatile
    var isLiveStream = false

    var loading = false

    /**
     * Uptime at which the stall watchdog was last armed. 0 means it is not armed, which lets the
     * Buffering event re-arm it.
     */
    @JvmField
    var idleSince = 0L

    /**
     * Uptime of the last arming or of the last TimeChanged that moved the clock, so it marks the
     * last real progress.
     */
    @JvmField
    var lastUpdateTime = 0L

    @JvmField
    @Volatile
    var stopped = false

    /**
     * Read by isCurrentUrl and by the surface callback, which reopens this URL on a new layout.
     */
    @Volatile
    var currentUrl: String? = null

    // Key of an external subtitle waiting for its track to appear, with the track ids known before it was added
    @JvmField
    var pendingSubtitle: Pair<String, Set<Int>>? = null

    // Set once the first audio tracks of the current media were seen and the audio auto-selected
    @JvmField
    @Volatile
    var mediaReady = false

    @Volatile
    var statusFlag = false

    @Volatile
    var videoWidth = 0

    @Volatile
    var videoHeight = 0

    /**
     * hasAttachedViews tracks whether views are attached right now. wasAttached is set on attach
     * and not cleared by detach, so a later layout can tell that video was shown before.
     */
    var hasAttachedViews = false

    var wasAttached = false

    var videoLayout: VLCVideoLayout? = null

    @JvmField
    @Volatile
    var released = false

    @JvmField
    @Volatile
    var paused = false

    @JvmField
    @Volatile
    var positionMs = 0L

    @JvmField
    @Volatile
    var hasPendingSeek = false

    @Volatile
    var timeMs = 0L

    @Volatile
    var durationMs = 0L

    /**
     * Set true by the Playing event and cleared by Paused, Stopped, EndReached, setError and
     * release, so in practice it means the player is playing.
     */
    @Volatile
    var playPending = false

    @Volatile
    var seekable = false

    init {
        // Type 0 routes the listener to its player-event role, with this controller as owner.
        mediaPlayer.setEventListener(VlcPlayerListener(this, 0))
        // The WeakHashMap-backed set is not thread-safe, so access is locked on the set itself.
        // Weak keys let a controller that was never released drop out once collected.
        synchronized(active) {
            active.add(this)
        }
    }

    // Track ids of external subtitles, by their key
    val externalSubtitleIds = LinkedHashMap<String, Int>()
    /**
     * Same map object as externalSubtitleIds, so a change made through either name shows in both.
     */
    @JvmField
    val selectedSpuIds = externalSubtitleIds

    /**
     * Setting stopped makes the listener ignore Buffering, Playing, EndReached and
     * EncounteredError until load or togglePlayPause clears it.
     */
    fun resetState() {
        paused = false
        positionMs = 0L
        hasPendingSeek = false
        ended = false
        playPending = false
        timeMs = 0L
        stopped = true
        cancelIdleTimeout()
        _playbackState.value = _playbackState.value.copy(isPlaying = false, isBuffering = false)
        runOnUi(ControllerAction(this, 0))
    }

    /**
     * Zeroing idleSince marks the watchdog as unarmed, so the next start of buffering arms it
     * again.
     */
    fun cancelIdleTimeout() {
        idleSince = 0L
        handler.removeCallbacks(idleTimeoutTask)
    }

    override fun getAudioTracks(): List<AudioTrack> {
        return audioTrackList
    }

    override fun getPlaybackSpeed(): Float {
        return currentPlaybackSpeed
    }

    override fun getSubtitleTracks(): List<SubtitleTrack> {
        return subtitleTrackList
    }

    /**
     * playPending true means playing, so the first action is queued. Otherwise stopped is cleared
     * before queuing so the listener accepts the Playing and Buffering events that follow.
     */
    override fun togglePlayPause() {
        if (playPending) {
            runOnUi(ControllerAction(this, 3))
        } else {
            stopped = false
            runOnUi(ControllerAction(this, 4))
        }
    }

    /**
     * After the end, the full duration is reported, so a last time of 89640 with a duration of
     * 90000 reads as 90000. Negative times read as 0.
     */
    override fun getPosition(): Long {
        if (ended && durationMs > 0L) {
            return durationMs
        }
        return timeMs.coerceAtLeast(0L)
    }

    override fun getDuration(): Long {
        return durationMs.coerceAtLeast(0L)
    }

    override fun getPlaybackSpeeds(): List<Float> {
        return PLAYBACK_SPEEDS
    }

    override fun getState(): StateFlow<PlayerState> {
        return playbackState
    }

    override fun getAspectState(): StateFlow<AspectMode> {
        return aspectModeFlow
    }

    override fun enableSubtitles() {
        runOnUi(ControllerAction(this, 2))
    }

    override fun disableSubtitles() {
        subtitleTrackList = subtitleTrackList.map { it.copy(isSelected = false) }
        bumpRevision()
        runOnUi(ControllerAction(this, 1))
    }

    /**
     * Steps through the enum by ordinal and wraps: from ordinal size-1 the modulo returns to 0.
     * The flow is updated before the player change is queued.
     */
    override fun cycleAspectMode(): AspectMode {
        val modes = AspectMode.entries
        val next = modes[(aspectMode.value.ordinal + 1) % modes.size]
        aspectMode.value = next
        runOnUi(ControlAction(this, next, 9))
        return next
    }

    /**
     * Stored at once, so getPlaybackSpeed returns the new value before the player applies it. The
     * value is not checked against PLAYBACK_SPEEDS.
     */
    override fun setPlaybackSpeed(speed: Float) {
        currentPlaybackSpeed = speed
        runOnUi(VlcSetRate(this, speed))
    }

    override fun getVideoState(): StateFlow<Boolean> {
        return videoStateFlow
    }

    /**
     * Only the track with a matching id is marked selected, and the list is updated before the
     * player call runs. The revision bump makes observers redraw. A later syncTracks replaces the
     * list with the player's own selection.
     */
    override fun selectSubtitleTrack(index: Int, trackId: Int) {
        subtitleTrackList = subtitleTrackList.map { it.copy(isSelected = it.id == trackId) }
        bumpRevision()
        runOnUi(VlcTrackSelector(this, trackId, 1))
    }

    /**
     * With timeMs 5000 and an offset of -10000 the sum is -5000, clamped here to 0. seekTo then
     * also caps the target at the duration.
     */
    override fun seekBy(offsetMs: Long) {
        seekTo((timeMs + offsetMs).coerceAtLeast(0L))
    }

    override fun loadSubtitle(file: File, name: String?, id: String) {
        runOnUi(SubtitleLoadAction(this, id, file, 2))
    }

    override fun getRevisionState(): StateFlow<Int> {
        return revisionFlow
    }

    override fun selectAudioTrack(index: Int, trackId: Int) {
        audioTrackList = audioTrackList.map { it.copy(isSelected = it.id == trackId) }
        bumpRevision()
        runOnUi(VlcTrackSelector(this, trackId, 0))
    }

    /**
     * A scale of 0 tells libVLC to fit the video to the view. Each branch sets both the aspect
     * ratio and the scale, so nothing from the previous mode remains. Player failures are only
     * logged.
     */
    fun applyAspect(mode: AspectMode) {
        try {
            when (mode) {
                AspectMode.FIT -> {
                    mediaPlayer.setAspectRatio(null)
                    mediaPlayer.setScale(0f)
                }

                AspectMode.FILL -> {
                    mediaPlayer.setAspectRatio(null)
                    val vTrack = mediaPlayer.currentVideoTrack
                    // FILL needs both the native track size and the view size; without either it
                    // falls back to fit.
                    if (vTrack != null && vTrack.width > 0 && vTrack.height > 0 && videoWidth > 0 && videoHeight > 0) {
                        val videoAr = vTrack.width.toFloat() / vTrack.height
                        // For example, a 1920x1080 video (1.78) in a 2160x1080 view (2.0) gives a
                        // scale of 2160 / 1920 = 1.125.
                        val screenAr = videoWidth.toFloat() / videoHeight
                        // libVLC scale is a factor of the native pixel size (1 = one video pixel per view pixel).
                        // When screen is wider than video, we match widths (view width / video width).
                        // When screen is taller than video, we match heights (view height / video height).
                        val scale =
                            if (screenAr > videoAr) videoWidth.toFloat() / vTrack.width else videoHeight.toFloat() / vTrack.height
                        mediaPlayer.setScale(scale)
                    } else {
                        mediaPlayer.setScale(0f)
                    }
                }

                AspectMode.WIDE -> {
                    // Forces the view's own ratio, which stretches the picture to fill the view; a
                    // 2160x1080 view gives "2160:1080".
                    if (videoWidth > 0 && videoHeight > 0) {
                        mediaPlayer.setAspectRatio("$videoWidth:$videoHeight")
                    } else {
                        mediaPlayer.setAspectRatio(null)
                    }
                    mediaPlayer.setScale(0f)
                }

                AspectMode.ZOOM_4_3 -> {
                    mediaPlayer.setAspectRatio("4:3")
                    mediaPlayer.setScale(0f)
                }

                AspectMode.ZOOM_16_9 -> {
                    mediaPlayer.setAspectRatio("16:9")
                    mediaPlayer.setScale(0f)
                }
            }
        } catch (e: Exception) {
            Log.e("VlcController", "applyAspect failed", e)
        }
    }

    /**
     * With a duration of 60000, a request for 75000 becomes 60000. While the duration is unknown
     * (0), only the lower bound applies. timeMs is set at once so getPosition shows the target
     * before TimeChanged arrives, and ended is cleared so getPosition stops returning the
     * duration.
     */
    override fun seekTo(positionMs: Long) {
        val duration = durationMs
        val target = if (duration > 0L) {
            positionMs.coerceIn(0L, duration)
        } else {
            positionMs.coerceAtLeast(0L)
        }
        timeMs = target
        ended = false
        runOnUi(VlcSeek(this, target))
    }

    /**
     * Each bump yields a new value, so the StateFlow emits even when the rebuilt lists are equal
     * to the old ones.
     */
    fun bumpRevision() {
        revision.value = revision.value + 1
    }

    /**
     * True only while the same URL is playing or still buffering with no error, so a caller can
     * skip reopening it.
     */
    fun isCurrentUrl(url: String): Boolean {
        val state = _playbackState.value
        return currentUrl == url && !state.hasError && (playPending || state.isBuffering)
    }

    /** Starts a live stream. */
    fun play(url: String) = load(0L, url, true)

    fun playUrl(url: String) = play(url)

    fun play(startTimeMs: Long, url: String, isLive: Boolean) = load(startTimeMs, url, isLive)

    /**
     * Does nothing after release. Every per-media field is reset and the state is replaced whole,
     * which drops any earlier error or end flag. The watchdog allows 30 s for live streams and 60
     * s otherwise. The revision bump publishes the emptied track lists before the open is queued.
     */
    fun load(startTimeMs: Long, url: String, isLive: Boolean) {
        if (released) return
        currentUrl = url
        isLiveStream = isLive
        paused = false
        positionMs = 0L
        hasPendingSeek = false
        ended = false
        timeMs = startTimeMs.coerceAtLeast(0L)
        durationMs = 0L
        playPending = false
        seekable = false
        audioTrackList = emptyList()
        subtitleTrackList = emptyList()
        loading = true
        stopped = false
        _playbackState.value = PlayerState(isBuffering = true, isLive = isLive)
        idleSince = SystemClock.uptimeMillis()
        lastUpdateTime = idleSince
        handler.removeCallbacks(idleTimeoutTask)
        handler.postDelayed(idleTimeoutTask, if (isLiveStream) 30000L else 60000L)
        bumpRevision()
        runOnUi(PlaybackSeekAction(this, url, startTimeMs))
    }

    /**
     * The other state fields are kept by copy. Clearing playPending makes isCurrentUrl return
     * false, so the same URL can be loaded again.
     */
    fun setError(message: String, code: String, details: String) {
        cancelIdleTimeout()
        playPending = false
        _playbackState.value = _playbackState.value.copy(
            isPlaying = false,
            isBuffering = false,
            hasError = true,
            errorMessage = ErrorCodes.report(message, code, details)
        )
    }

    /**
     * Drops work once released. Otherwise the block runs later on the main looper, after anything
     * posted before it.
     */
    fun runOnUi(block: () -> Any?) {
        if (released) return
        handler.post(VlcDispatchRunnable(this, block, 0))
    }

    /**
     * The id -1 entry, which libVLC uses for the disable choice, is left out. A track with no name
     * gets a localized fallback numbered from 1 (index + 1).
     */
    fun syncTracks() {
        val audioDescriptions = mediaPlayer.audioTracks
        val selectedAudio = mediaPlayer.audioTrack
        audioTrackList = audioDescriptions
            ?.filter { it.id != -1 }
            ?.mapIndexed { index, description ->
                AudioTrack(
                    index,
                    0,
                    description.id,
                    description.name ?: LanguageManager.getLocalizedString(2131821291, index + 1),
                    LanguageCodes.languageIso3FromBrackets(description.name),
                    description.id == selectedAudio,
                    description.name,
                    false
                )
            }
            ?: emptyList()

        val spuDescriptions = mediaPlayer.spuTracks
        val selectedSpu = mediaPlayer.spuTrack
        // pendingSubtitle stays set until a new track appears, so the match can happen on a later
        // call. For example, with known ids {-1, 3}, no external ids and the player now reporting
        // -1, 3 and 4, track 4 is recorded under the key and the pending entry is cleared.
        val pending = pendingSubtitle
        if (pending != null) {
            val key = pending.first
            val knownIds = pending.second
            if (spuDescriptions != null) {
                // The first new track is the one the pending external subtitle created
                val added = spuDescriptions.firstOrNull {
                    it.id != -1 && !knownIds.contains(it.id) && !externalSubtitleIds.values.contains(it.id)
                }
                if (added != null) {
                    externalSubtitleIds[key] = added.id
                    pendingSubtitle = null
                }
            }
        }
        // Tracks recorded as external subtitles are kept out of this list, so in the example above
        // only track 3 is listed.
        subtitleTrackList = spuDescriptions
            ?.filter { it.id != -1 && !externalSubtitleIds.values.contains(it.id) }
            ?.mapIndexed { index, description ->
                SubtitleTrack(
                    index,
                    0,
                    description.id,
                    description.name ?: LanguageManager.getLocalizedString(2131821310, index + 1),
                    LanguageCodes.languageIso3FromBrackets(description.name),
                    description.id == selectedSpu,
                    description.name,
                    false,
                    false
                )
            }
            ?: emptyList()

        // If the query throws, the previous value is kept.
        seekable = try {
            mediaPlayer.isSeekable
        } catch (e: Exception) {
            seekable
        }
        // Only a positive length replaces durationMs, so a failed query or a non-positive length
        // keeps the last known duration.
        var length = -1L
        try {
            length = mediaPlayer.length
        } catch (e: Exception) {
        }
        if (length > 0L) {
            durationMs = length
        }
        bumpRevision()
    }

    /**
     * Safe to call twice. The event listener is removed first so no later event touches this
     * controller. released is set before the teardown task is posted directly on the handler;
     * going through runOnUi would drop it, because runOnUi returns early once released is true.
     */
    fun release() {
        if (released) return
        synchronized(active) {
            active.remove(this)
        }
        cancelIdleTimeout()
        try {
            mediaPlayer.setEventListener(null)
        } catch (e: Exception) {
        }
        if (hasAttachedViews) {
            try {
                mediaPlayer.detachViews()
            } catch (e: Exception) {
            }
            hasAttachedViews = false
            videoLayout = null
        }
        released = true
        val releaseTask = VlcWatchdog(this, 1)
        handler.post(DispatchRunnable(this, releaseTask, 5))
        playPending = false
        _playbackState.value = _playbackState.value.copy(isPlaying = false, isBuffering = false)
    }

    companion object {
        /**
         * Returned by getPlaybackSpeeds.
         */
        val PLAYBACK_SPEEDS: List<Float> = listOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f)

        val active: MutableSet<VlcController> = Collections.newSetFromMap(WeakHashMap())
    }
}
