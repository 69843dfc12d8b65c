/*
 * Wraps one lazily created ExoPlayer and drives it for single live streams, a channel playlist
 * switched with a short delay, and on-demand video with side-loaded SubRip subtitles. The play
 * methods reset retry and subtitle bookkeeping, record the current URL and stream id, and hand a
 * MediaSource from buildMediaSource to the player. The retry, stall-check and channel-switch
 * runnables run later on the main-thread handler and read that recorded state when they fire. UI
 * state lives in MutableStateFlows: a PlayerState snapshot refreshed from the player, the aspect
 * mode, and a counter and a flag exposed through PlaybackControls. rebuildPlayer and stopAndReset
 * remove pending handler work and cancel in-flight HTTP calls before the player is released or
 * cleared.
 */
package app.player

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import app.R
import app.core.ErrorCodes
import app.core.LanguageManager
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import okhttp3.OkHttpClient

/**
 * streamHttpClient carries every stream request through the OkHttp data source; its dispatcher is
 * cancelled and its connection pool evicted on rebuild and reset.
 */
class PlayerManager(
    @JvmField
    val context: Context,
    @JvmField
    val streamHttpClient: OkHttpClient,
) : PlaybackControls {

    /**
     * Null until getOrCreatePlayer first runs, and briefly null inside rebuildPlayer; most
     * controls below return early or fall back to a default while it is null.
     */
    var player: ExoPlayer? = null
    val exoPlayer: ExoPlayer? get() = player

    /**
     * Volatile so a write from one thread is seen by readers on another; videoBounds reads and
     * writes this same field.
     */
    @Volatile var videoRect: Rect? = null
    var videoBounds: Rect?
        get() = videoRect
        set(value) { videoRect = value }

    /**
     * Set in createPlayer and cleared in rebuildPlayer before the replacement is built, so
     * collectors see null followed by the new instance.
     */
    val playerState = MutableStateFlow<ExoPlayer?>(null)
    val playerState2: StateFlow<ExoPlayer?> = playerState.asStateFlow()

    /**
     * getState, uiState and mutableUiState all return this same flow, so a write through
     * mutableUiState reaches every collector.
     */
    private val _state = MutableStateFlow(PlayerState())
    override fun getState(): StateFlow<PlayerState> = _state
    val uiState: StateFlow<PlayerState> get() = _state
    val mutableUiState: MutableStateFlow<PlayerState> get() = _state

    /** Emits once each time a stream plays to its end. */
    val playbackEnded: Flow<Unit> get() = _state.map { it.isEnded }.distinctUntilChanged().filter { it }.map { }

    /**
     * Exposed read-only through getRevisionState and writable as mutableBufferedCount; both names
     * refer to this one counter.
     */
    private val _audioState = MutableStateFlow(0)
    private val audioState: StateFlow<Int> = _audioState.asStateFlow()
    val mutableBufferedCount: MutableStateFlow<Int> get() = _audioState

    private val _videoState = MutableStateFlow(false)
    private val videoState: StateFlow<Boolean> = _videoState.asStateFlow()

    private val bufferDataSourceFactory = lazy {
        DefaultDataSource.Factory(context, dataSourceFactory.value)
    }
    /**
     * Built on first use and shared by every HLS and progressive source, so all stream traffic
     * goes through streamHttpClient.
     */
    private val dataSourceFactory = lazy {
        OkHttpDataSource.Factory(streamHttpClient)
    }
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Decides whether retryRunnable resets the position, and makes loadSubtitle do nothing while
     * true.
     */
    var isLive = true
    var isRebuilding = false
    var hasSavedChannel = false
    /**
     * -1 means no channel; playChannelAt sets it, and setPlaylist restores it from savedChannelId.
     */
    var currentChannelIndex = -1

    // Switches to the channel selected via playChannelAt once the zap delay has passed.
    private val channelSwitchRunnable = Runnable {
        // The URL is read when the runnable fires, not when it is posted, so only the channel
        // chosen last is loaded.
        val url = currentChannelUrl ?: return@Runnable
        val p = getOrCreatePlayer()
        p.stop()
        scheduleStallCheck()
        // Passing true resets the position, so the new channel starts at its default position
        // rather than where the previous one was.
        p.setMediaSource(buildMediaSource(url), true)
        p.prepare()
        p.playWhenReady = true
    }
    /**
     * For VOD, isLive is false, so the rebuilt source keeps the current position and playback
     * resumes where it failed.
     */
    private val retryRunnable = Runnable {
        val p = player ?: return@Runnable
        val url = currentUrl ?: return@Runnable
        p.setMediaSource(buildMediaSource(url), isLive)
        p.prepare()
        p.playWhenReady = true
    }
    /**
     * Only makes the surface visible again; it does not inspect playback.
     */
    val liveCheckRunnable = Runnable {
        _state.value = _state.value.copy(surfaceVisible = true)
    }
    /**
     * Acts only on an idle or ended player; a paused, ready player is left alone.
     */
    val playRunnable = Runnable {
        val p = player ?: return@Runnable
        if (p.playbackState == Player.STATE_IDLE || p.playbackState == Player.STATE_ENDED) {
            p.prepare()
            p.playWhenReady = true
        }
    }
    private val playerListener = PlayerEventListener(this)

    /**
     * cancelRetry comes first so a queued retry cannot replace the new stream; subtitle state is
     * cleared because side-loaded files belong to the previous video.
     */
    fun playLive(streamUrl: String, streamId: String?) {
        cancelRetry()
        subtitleConfigs.clear(); playlistUrl = null; pendingSubtitleId = null
        startTimeMillis = System.currentTimeMillis()
        hasPlaylist = false
        currentUrl = streamUrl; currentStreamId = streamId
        isLive = true; isRebuilding = false

        val p = getOrCreatePlayer()
        // Live playback always starts at normal speed and in FIT mode.
        if (p.playbackParameters.speed != 1f) p.setPlaybackSpeed(1f)
        if (_resizeMode.value != AspectMode.FIT) _resizeMode.value = AspectMode.FIT
        p.stop()
        _state.value = _state.value.copy(
            isBuffering = true, hasError = false, errorMessage = null,
            currentStreamId = streamId, isLive = true
        )
        // Hides the surface for three seconds while the new source starts.
        scheduleStallCheck()
        p.setMediaSource(buildMediaSource(streamUrl), true)
        p.prepare()
        p.playWhenReady = true
        Log.i(TAG, "Playing live (single): $streamId")
    }

    /**
     * Unlike playLive, speed, aspect mode and startTimeMillis are left unchanged. With positionMs
     * 90000 the seek to 1:30 is queued before prepare; with 0 the seek is skipped and playback
     * starts from the beginning.
     */
    fun playVodAt(positionMs: Long, streamUrl: String, streamId: String) {
        cancelRetry()
        subtitleConfigs.clear(); playlistUrl = null; pendingSubtitleId = null
        hasPlaylist = false
        currentUrl = streamUrl; currentStreamId = streamId
        isLive = false; isRebuilding = false

        val p = getOrCreatePlayer()
        _state.value = _state.value.copy(
            isBuffering = true, hasError = false, errorMessage = null,
            currentStreamId = streamId, isLive = false
        )
        p.stop()
        p.setMediaSource(buildMediaSource(streamUrl))
        if (positionMs > 0) p.seekTo(positionMs)
        p.prepare()
        p.playWhenReady = true
        Log.i(TAG, "Playing VOD: $streamId @ ${positionMs}ms")
    }

    /**
     * Set only by playLive.
     */
    var startTimeMillis = 0L
    /**
     * Index into RETRY_DELAYS_MS; cancelRetry resets it to 0.
     */
    var retryCount = 0
    /**
     * Used as the code in the final failure message, with PLAY-02 when null.
     */
    var errorCode: String? = null

    companion object {
        private const val TAG = "PlayerManager"
        /**
         * Indexed by retryCount 0, 1 and 2, giving 2 s, 4 s and 8 s: 14 s of waiting before the
         * fourth call gives up.
         */
        private val RETRY_DELAYS_MS = longArrayOf(2000, 4000, 8000)

        // True when the format's id or label contains the given text.
        fun Format.matchesTrack(text: String): Boolean =
            (id ?: "").contains(text) || (label ?: "").contains(text)

        /**
         * Static-style entry points that forward to the given instance.
         */
        fun refreshPlayerState(manager: PlayerManager) = manager.refreshPlayerState()

        fun rebuildPlayer(manager: PlayerManager) = manager.rebuildPlayer()
    }

    /**
     * Trace: retryCount 0 waits 2000 ms and becomes 1, then 4000 ms to 2, then 8000 ms to 3; the
     * next call hits the limit. The check at 3 keeps the array index in range.
     */
    fun retryPlayback() {
        if (retryCount >= 3) {
            Log.w(TAG, "Max retries (3) reached, giving up")
            // Stopping and clearing halts further loading; surfaceVisible is set so the error is
            // shown.
            player?.stop()
            player?.clearMediaItems()
            val code = errorCode ?: "PLAY-02"
            val s = _state.value
            _state.value = s.copy(
                isPlaying = false, isBuffering = false, hasError = true,
                errorMessage = ErrorCodes.report(
                    LanguageManager.localizedContext(context).resources
                        .getQuantityString(R.plurals.stream_failed, 3, 3),
                    code, "stream failed after 3 retries (live=$isLive)"
                ),
                surfaceVisible = true
            )
            return
        }
        val delayMs = RETRY_DELAYS_MS[retryCount]
        retryCount++
        Log.i(TAG, "Retry $retryCount/3 in ${delayMs}ms")
        val s = _state.value
        // While the retry waits, the UI shows buffering instead of the error.
        _state.value = s.copy(isBuffering = true, hasError = false, errorMessage = null, surfaceVisible = true)
        mainHandler.postDelayed(retryRunnable, delayMs)
    }

    /**
     * Gives each new stream the full three attempts and drops any error code left by the last one.
     */
    private fun cancelRetry() {
        mainHandler.removeCallbacks(retryRunnable)
        retryCount = 0
        errorCode = null
    }

    fun playVod(streamUrl: String, streamId: String) = playVodAt(0, streamUrl, streamId)

    /**
     * Buffering config: 5 s minimum, 50 s maximum, 500 ms before playback starts, 2 s after a
     * rebuffer, 10 s back buffer and a 64 MiB target, with time limits taking priority over size.
     */
    private fun createPlayer(): ExoPlayer {
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(5000, 50000, 500, 2000)
            .setBackBuffer(10_000, false)
            .setTargetBufferBytes(64 * 1024 * 1024)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()
        // PREFER puts this factory's extension renderers ahead of the platform decoders; decoder
        // fallback lets another decoder be tried if one fails to initialise.
        val renderersFactory = FfmpegRenderersFactory(context)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
            .setEnableDecoderFallback(true)
        val p = ExoPlayer.Builder(context, renderersFactory)
            .setLoadControl(loadControl)
            .setHandleAudioBecomingNoisy(true)
            .build()
        // Set before any source, so the first prepare starts playback.
        p.playWhenReady = true
        p.addListener(playerListener)
        // Text tracks start disabled; subtitles appear only after enableSubtitles,
        // selectSubtitleTrack or a matched applySubtitleSelection.
        p.trackSelectionParameters = p.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
            .build()
        // Seeks snap to the nearest sync frame, which is faster than exact seeking.
        p.setSeekParameters(SeekParameters.CLOSEST_SYNC)
        // getOrCreatePlayer reuses whatever is stored here.
        player = p
        playerState.value = p
        return p
    }

    fun evictConnectionPool() {
        val pool = streamHttpClient.connectionPool
        // evictAll closes sockets, so it runs on a new thread instead of the caller's.
        Thread({ pool.evictAll() }, "stream-evict").start()
    }

    fun getOrCreatePlayer(): ExoPlayer = player ?: createPlayer()

    fun buildMediaSource(streamUrl: String): MediaSource {
        val uri = Uri.parse(streamUrl)
        // Configs count only for the URL they were loaded for, so a source built for another URL
        // never carries them.
        if (subtitleConfigs.isEmpty() || streamUrl != playlistUrl) {
            return if (streamUrl.contains(".m3u8", ignoreCase = true)) {
                val item = MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.APPLICATION_M3U8).build()
                HlsMediaSource.Factory(dataSourceFactory.value)
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(item)
            } else {
                val mime = when (streamUrl.substringAfterLast('.', "").lowercase().substringBefore('?')) {
                    "mkv" -> MimeTypes.VIDEO_MATROSKA
                    "mp4" -> MimeTypes.VIDEO_MP4
                    "ts" -> MimeTypes.VIDEO_MP2T
                    "avi" -> MimeTypes.VIDEO_AVI
                    else -> null
                }
                val item = if (mime != null) {
                    MediaItem.Builder().setUri(uri).setMimeType(mime).build()
                } else {
                    MediaItem.fromUri(uri)
                }
                ProgressiveMediaSource.Factory(dataSourceFactory.value)
                    .createMediaSource(item)
            }
        }
        // Side-loaded subtitles need DefaultMediaSourceFactory to merge the subtitle sources.
        val mime = when {
            streamUrl.contains(".m3u8", ignoreCase = true) -> MimeTypes.APPLICATION_M3U8
            else -> when (streamUrl.substringAfterLast('.', "").lowercase().substringBefore('?')) {
                "mkv" -> MimeTypes.VIDEO_MATROSKA
                "mp4" -> MimeTypes.VIDEO_MP4
                "ts" -> MimeTypes.VIDEO_MP2T
                "avi" -> MimeTypes.VIDEO_AVI
                else -> null
            }
        }
        // The OkHttp factory is wrapped in DefaultDataSource so the file URIs of the subtitles can
        // be read. DefaultMediaSourceFactory then picks the media source from the MIME type and
        // merges in the SubRip sources.
        val item = MediaItem.Builder()
            .setUri(uri)
            .apply { if (mime != null) setMimeType(mime) }
            .setSubtitleConfigurations(subtitleConfigs.toList())
            .build()
        return DefaultMediaSourceFactory(DefaultDataSource.Factory(context, dataSourceFactory.value))
            .createMediaSource(item)
    }

    /**
     * Holds configs only for playlistUrl. They are cleared by the play methods, stopAndReset, and
     * loadSubtitle when the URL changes.
     */
    private val subtitleConfigs = ArrayList<MediaItem.SubtitleConfiguration>()

    /**
     * playLive resets it to FIT; cycleAspectMode advances it.
     */
    private val _resizeMode = MutableStateFlow(AspectMode.FIT)
    val resizeModeState: StateFlow<AspectMode> = _resizeMode.asStateFlow()
    @Volatile var videoAspectRatio: Float = 16f / 9f
    private val speedOptions = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)

    /**
     * setPlaylist sets it and the play methods clear it; it gates playChannelAt and the playlist
     * reload in rebuildPlayer.
     */
    var hasPlaylist = false
    /**
     * The stream URL that subtitleConfigs belong to; it has no link to playlistUrls.
     */
    private var playlistUrl: String? = null
    /**
     * Subtitle id still waiting to be selected; applySubtitleSelection clears it on a match.
     */
    private var pendingSubtitleId: String? = null

    /**
     * Loading an id that is already present only reselects it. A new id is added, the source is
     * rebuilt at the current position with playWhenReady kept, and selection is tried. If the new
     * track is not yet in currentTracks, pendingSubtitleId stays set so a later call can select
     * it.
     */
    override fun loadSubtitle(file: File, language: String?, id: String) {
        val p = player ?: return
        val streamUrl = currentUrl ?: return
        if (isLive) return

        pendingSubtitleId = id
        // Switching to a different video drops the previous video's subtitle files.
        if (playlistUrl != streamUrl) {
            subtitleConfigs.clear()
            playlistUrl = streamUrl
        }

        if (subtitleConfigs.any { it.id == id }) {
            applySubtitleSelection()
            return
        }

        val uri = Uri.fromFile(file)

        subtitleConfigs.add(
            MediaItem.SubtitleConfiguration.Builder(uri)
                .setMimeType(MimeTypes.APPLICATION_SUBRIP)
                .setLanguage(language)
                .setLabel(id)
                .setId(id)
                .build()
        )

        val pos = p.currentPosition.coerceAtLeast(0L)
        val wasPlaying = p.playWhenReady
        // The start-position overload keeps the viewer where they were when the source is
        // replaced.
        p.setMediaSource(buildMediaSource(streamUrl), pos)
        p.prepare()
        p.playWhenReady = wasPlaying
        Log.i(TAG, "Online felirat betöltve: $id ($language) @ ${pos}ms")
        applySubtitleSelection()
    }

    /**
     * Takes the first text format whose id or label contains the pending id, enables text and
     * overrides that track. With no match, the id stays pending.
     */
    fun applySubtitleSelection() {
        val targetId = pendingSubtitleId ?: return
        val p = player ?: return

        for (group in p.currentTracks.groups) {
            if (group.type == C.TRACK_TYPE_TEXT) {
                for (i in 0 until group.length) {
                    val f = group.getTrackFormat(i)
                    if (f.matchesTrack(targetId)) {
                        p.trackSelectionParameters = p.trackSelectionParameters.buildUpon()
                            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                            .setOverrideForType(
                                TrackSelectionOverride(group.mediaTrackGroup, listOf(i))
                            )
                            .build()
                        pendingSubtitleId = null
                        return
                    }
                }
            }
        }
    }

    /**
     * An empty list is ignored and the old playlist is kept. ids run parallel to urls by index,
     * and indexOf yields -1 when the saved channel is absent. Nothing starts playing here.
     */
    fun setPlaylist(urls: List<String>, ids: List<String>) {
        if (urls.isEmpty()) return
        cancelRetry()
        playlistUrls = urls; streamIds = ids; hasPlaylist = true
        savedChannelId?.let { currentChannelIndex = ids.indexOf(it) }
        Log.i(TAG, "Playlist prepared: ${urls.size} channels")
    }

    /**
     * Indexed together with streamIds. playChannelAt bounds-checks streamIds and uses getOrNull
     * here, so a shorter URL list gives a null URL and the switch does nothing.
     */
    var playlistUrls: List<String> = emptyList()
    private var streamIds: List<String> = emptyList()
    var playlistIds: List<String>
        get() = streamIds
        set(value) { streamIds = value }
    /**
     * Set by playChannelAt and cleared by stopAndReset.
     */
    var savedChannelId: String? = null

    /**
     * Each call removes the pending switch and reposts it 450 ms out, so three quick presses load
     * only the third channel. The state updates at once, so the UI shows the target id
     * immediately.
     */
    fun playChannelAt(index: Int, streamId: String?) {
        if (!hasPlaylist || index < 0 || index >= streamIds.size) return
        cancelRetry()
        _state.value = _state.value.copy(
            hasError = false, errorMessage = null, currentStreamId = streamId, isLive = true
        )
        currentChannelIndex = index
        savedChannelId = streamId
        currentChannelUrl = playlistUrls.getOrNull(index)
        // the channel now playing: retries and the error handling read these, as after playLive
        currentUrl = currentChannelUrl; currentStreamId = streamId; isLive = true; isRebuilding = false
        mainHandler.removeCallbacks(channelSwitchRunnable)
        mainHandler.postDelayed(channelSwitchRunnable, 450)
    }

    var currentChannelUrl: String? = null

    var currentUrl: String? = null
    var currentStreamId: String? = null

    /**
     * Removes only the disable flag; with no override set, the track selector picks the text
     * track.
     */
    override fun enableSubtitles() {
        player?.apply {
            trackSelectionParameters = trackSelectionParameters.buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                .build()
        }
    }

    override fun disableSubtitles() {
        val p = player ?: return
        // Dropping the pending id keeps a later applySubtitleSelection from turning text back on.
        pendingSubtitleId = null
        p.trackSelectionParameters = p.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
            .build()
    }

    override fun togglePlayPause() {
        val p = player ?: return
        // An idle or ended player must be prepared before playback can start; otherwise only
        // playWhenReady is flipped.
        if (p.playbackState == Player.STATE_IDLE || p.playbackState == Player.STATE_ENDED) {
            p.prepare()
            p.playWhenReady = true
        } else {
            p.playWhenReady = !p.playWhenReady
        }
    }

    override fun seekTo(ms: Long) {
        player?.seekTo(ms)
    }

    /**
     * Clamped to zero or more, and 0 when there is no player.
     */
    override fun getPosition(): Long = player?.currentPosition?.coerceAtLeast(0L) ?: 0L

    /**
     * An unknown duration is negative (C.TIME_UNSET), so it reports as 0.
     */
    override fun getDuration(): Long = (player?.duration ?: 0L).coerceAtLeast(0L)

    override fun setPlaybackSpeed(value: Float) {
        player?.setPlaybackSpeed(value)
        Log.i(TAG, "Speed set to ${value}x")
    }

    override fun getPlaybackSpeed(): Float = player?.playbackParameters?.speed ?: 1f

    override fun cycleAspectMode(): AspectMode {
        val modes = AspectMode.entries
        // Wraps around, so the last mode is followed by the first.
        val newMode = modes[(modes.indexOf(_resizeMode.value) + 1) % modes.size]
        _resizeMode.value = newMode
        return newMode
    }

    override fun getRevisionState(): StateFlow<Int> {
        return audioState
    }

    /**
     * groupIndex counts all track groups, not just audio ones, matching the group index stored by
     * getAudioTracks; an out-of-range group is ignored.
     */
    override fun selectAudioTrack(groupIndex: Int, trackIndex: Int) {
        val p = player ?: return
        val group = p.currentTracks.groups.getOrNull(groupIndex) ?: return
        p.trackSelectionParameters = p.trackSelectionParameters.buildUpon()
            .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, listOf(trackIndex)))
            .build()
    }

    /**
     * idx runs across all audio groups. Labels: label "English" with language "en" gives "English
     * (en)"; "EN" with "en" gives "EN"; no label gives the language, or the localized fallback
     * with the 1-based number, such as 3 for the third track.
     */
    override fun getAudioTracks(): List<AudioTrack> = run {
        val p = player ?: return emptyList()
        var idx = 0
        buildList {
            val size = p.currentTracks.groups.size
            for (gi in 0 until size) {
                val tg = p.currentTracks.groups[gi]
                if (tg.type != C.TRACK_TYPE_AUDIO) continue
                for (ti in 0 until tg.length) {
                    val f = tg.getTrackFormat(ti)
                    val number = idx + 1
                    val label = when {
                        f.label != null && f.language != null && !f.label.equals(f.language, ignoreCase = true) ->
                            "${f.label} (${f.language})"
                        f.label == null -> f.language
                            ?: LanguageManager.localizedContext(context).getString(R.string.track_fallback, number)
                        else -> f.label
                    }
                    // Flags come from the role and selection bits; the codec falls back to the
                    // sample MIME type.
                    add(AudioTrack(idx, gi, ti, label!!, f.language, tg.isTrackSelected(ti), f.label, f.roleFlags and C.ROLE_FLAG_COMMENTARY != 0,
                        f.selectionFlags and C.SELECTION_FLAG_DEFAULT != 0, f.codecs ?: f.sampleMimeType, f.roleFlags and C.ROLE_FLAG_DESCRIBES_VIDEO != 0))
                    idx = number
                }
            }
        }
    }

    /**
     * Uses the same numbering and labels as getAudioTracks, but skips formats whose id or label
     * contains the fixed prefix, and a skipped track takes no number.
     */
    override fun getSubtitleTracks(): List<SubtitleTrack> = run {
        val p = player ?: return emptyList()
        var idx = 0
        buildList {
            val size = p.currentTracks.groups.size
            for (gi in 0 until size) {
                val tg = p.currentTracks.groups[gi]
                if (tg.type != C.TRACK_TYPE_TEXT) continue
                for (ti in 0 until tg.length) {
                    val f = tg.getTrackFormat(ti)
                    if (f.matchesTrack("kiwo-online-")) continue
                    val number = idx + 1
                    val label = when {
                        f.label != null && f.language != null && !f.label.equals(f.language, ignoreCase = true) ->
                            "${f.label} (${f.language})"
                        f.label == null -> f.language
                            ?: LanguageManager.localizedContext(context).getString(R.string.sub_fallback, number)
                        else -> f.label
                    }
                    add(SubtitleTrack(idx, gi, ti, label!!, f.language, tg.isTrackSelected(ti), f.label, f.selectionFlags and C.SELECTION_FLAG_FORCED != 0, f.roleFlags and C.ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND != 0,
                        f.codecs ?: f.sampleMimeType))
                    idx = number
                }
            }
        }
    }

    override fun getVideoState(): StateFlow<Boolean> {
        return videoState
    }

    /**
     * The target is clamped between 0 and the duration. From 5000 ms, a delta of -10000 ms lands
     * at 0.
     */
    override fun seekBy(delayMs: Long) {
        val p = player ?: return
        val newPos = (p.currentPosition + delayMs).coerceIn(0, p.duration.coerceAtLeast(0))
        p.seekTo(newPos)
    }

    /**
     * Text is enabled in the same update, so a choice made while subtitles are off takes effect at
     * once.
     */
    override fun selectSubtitleTrack(groupIndex: Int, trackIndex: Int) {
        val p = player ?: return
        val group = p.currentTracks.groups.getOrNull(groupIndex) ?: return
        p.trackSelectionParameters = p.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
            .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, listOf(trackIndex)))
            .build()
    }

    override fun getAspectState(): StateFlow<AspectMode> = resizeModeState

    override fun getPlaybackSpeeds(): List<Float> = speedOptions

    /**
     * Pending work, HTTP calls and pooled connections are dropped first. The listener is detached
     * before release, and the flow goes null before the replacement is built. The PLAY-01 error
     * stays shown. With a playlist, every channel URL is loaded as one timeline, paused at the
     * start; otherwise the new player is left empty.
     */
    fun rebuildPlayer() {
        cancelRetry()
        mainHandler.removeCallbacks(playRunnable)
        mainHandler.removeCallbacks(liveCheckRunnable)
        streamHttpClient.dispatcher.cancelAll()
        evictConnectionPool()
        player?.removeListener(playerListener)
        player?.release()
        player = null
        playerState.value = null

        val errMsg = ErrorCodes.report(
            LanguageManager.localizedContext(context).getString(R.string.player_decoder_error),
            "PLAY-01", "decoder error, player rebuilt"
        )

        _state.value = _state.value.copy(
            isPlaying = false, isBuffering = false, hasError = true,
            errorMessage = errMsg,
            surfaceVisible = true
        )
        createPlayer()
        if (hasPlaylist && playlistUrls.isNotEmpty()) {
            val p = player
            if (p != null) {
                p.setMediaSources(playlistUrls.map { buildMediaSource(it) }, true)
                p.prepare()
                p.playWhenReady = false
                Log.i(TAG, "Player rebuilt, playlist reloaded (${playlistUrls.size} items)")
            }
        } else {
            Log.i(TAG, "Player rebuilt (single source mode)")
        }
    }

    /**
     * The player instance and the playlist are kept; channel memory, subtitle state, queued work
     * and the PlayerState snapshot are all reset.
     */
    fun stopAndReset() {
        cancelRetry()
        mainHandler.removeCallbacks(playRunnable)
        mainHandler.removeCallbacks(liveCheckRunnable)
        mainHandler.removeCallbacks(channelSwitchRunnable)
        currentChannelIndex = -1
        savedChannelId = null
        currentChannelUrl = null
        hasSavedChannel = false
        subtitleConfigs.clear()
        playlistUrl = null
        pendingSubtitleId = null
        player?.apply { stop(); clearMediaItems() }
        streamHttpClient.dispatcher.cancelAll()
        evictConnectionPool()
        _state.value = PlayerState()
    }

    /**
     * Each call hides the surface and restarts the 3 s timer, so repeated calls push the reveal
     * back.
     */
    fun scheduleStallCheck() {
        val s = _state.value
        _state.value = s.copy(surfaceVisible = false)
        mainHandler.removeCallbacks(liveCheckRunnable)
        mainHandler.postDelayed(liveCheckRunnable, 3000L)
    }

    /**
     * Errors are cleared only once the player reaches READY; in other states they are kept.
     * isEnded feeds playbackEnded, which emits once per change to true.
     */
    fun refreshPlayerState() {
        val p = player ?: return
        val duration = p.duration.let { if (it == C.TIME_UNSET) 0L else it }
        _state.value = _state.value.copy(
            isPlaying = p.isPlaying,
            isBuffering = p.playbackState == Player.STATE_BUFFERING,
            hasError = if (p.playbackState == Player.STATE_READY) false else _state.value.hasError,
            errorMessage = if (p.playbackState == Player.STATE_READY) null else _state.value.errorMessage,
            duration = duration,
            position = p.currentPosition,
            isEnded = p.playbackState == Player.STATE_ENDED,
        )
    }
}
