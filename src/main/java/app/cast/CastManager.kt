/*
 * Casts a media source to a DLNA renderer by running a local relay server and driving the renderer
 * over AV transport, all behind one singleton. `start` tears down any previous session, opens the
 * relay, creates the transport client, publishes an initial `CastState` and launches a poll loop.
 * The other controls act only while `connection`, `session` or `state` are set. They update
 * `state` at once and send the command on the IO scope. `release` cancels both jobs, shuts the
 * relay, stops the foreground service and usually clears `state`, which UI code observes through
 * `stateFlow`.
 */
package app.cast

import android.content.Context
import android.content.Intent
import android.util.Log
import app.core.NetworkConstants
import app.core.ToastHelper
import com.rallarex.player.R
import com.rallarex.player.cast.CastService
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object CastManager {
    /**
     * SupervisorJob keeps one failed command coroutine from cancelling the poll loop or later
     * commands.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val state = MutableStateFlow<CastState?>(null)
    val stateFlow = state.asStateFlow()

    private var connection: StreamServer? = null
    private var session: AvTransportClient? = null
    private var pollJob: Job? = null
    private var titleJob: Job? = null
    private var appContext: Context? = null
    /**
     * Holds the value from `buildStreamUrl` for the current source and is passed to `loadMedia`.
     */
    private var streamUrl = ""

    // Loads the media; for non-live streams past 5 s, waits for playback and seeks to the start position.
    suspend fun awaitPlayback(
        session: AvTransportClient,
        connection: StreamServer,
        title: String,
        live: Boolean,
        delayMs: Long
    ): Boolean {
        if (!session.loadMedia(connection.streamUrl, title, streamUrl, live, connection.subtitleUrl)) return false
        if (live || delayMs <= 5000L) return true

        // Polls up to 20 times at 500 ms, about 10 s, then seeks whether or not PLAYING was
        // reached.
        var attempts = 0
        while (attempts < 20 && session.getTransportState() != "PLAYING") {
            delay(500L)
            attempts++
        }
        session.seek(delayMs)
        return true
    }

    fun start(
        context: Context, device: DlnaDevice, sourceUrl: String, title: String,
        live: Boolean, delayMs: Long, subtitleFile: File?, subtitleId: Long?
    ): Boolean {
        // Any earlier relay, jobs and state are dropped first, so only one cast session exists at
        // a time.
        release(keepState = false)
        val app = context.applicationContext
        appContext = app
        // Without a LAN network and local address nothing is started and the caller gets false.
        val (network, localAddress) = NetworkUtils.findLanNetwork(app) ?: return false
        streamUrl = buildStreamUrl(sourceUrl, live)

        // The relay binds to the local address, gets its source, and has its serve loop handed to
        // its own executor; a failure here returns false before any state is published.
        val connection = try {
            StreamServer(localAddress, device.host, NetworkConstants.userAgent(app)).also {
                it.setSource(sourceUrl, streamUrl, live)
                it.executor.execute(it::serve)
            }
        } catch (error: Exception) {
            Log.w("CastManager", "továbbító: ${error.message}")
            return false
        }

        this@CastManager.connection = connection
        val session = AvTransportClient(device, network)
        this@CastManager.session = session
        // Starts with starting=true and nothing playing; subtitleId is kept only when a subtitle
        // file was given.
        state.value = CastState(device.name, title, live, true, false, 0L, 0L, null, false, subtitleId.takeIf { subtitleFile != null })

        val intent = Intent(app, CastService::class.java).putExtra("device", device.name).putExtra("title", title)
        // A failure to start the foreground service is only logged; casting goes on without it.
        try {
            androidx.core.content.ContextCompat.startForegroundService(app, intent)
        } catch (error: Exception) {
            Log.w("CastService", "indítás: ${error.message}")
        }
        ToastHelper.showFormatted(R.string.cast_started, device.name)

        pollJob = scope.launch {
            // Subtitles are set before `loadMedia`, which passes the relay's subtitle URL to the
            // renderer.
            if (subtitleFile != null) connection.setSubtitles(runCatching { subtitleFile.readBytes() }.getOrNull())
            if (!awaitPlayback(session, connection, title, live, delayMs)) {
                state.update { it?.copy(starting = false, failed = true) }
            }

            // Volume is read once; it stays null if the device has no rendering control URL or the
            // reply has no integer CurrentVolume.
            state.update { current ->
                current?.copy(volume = session.device.renderingControlUrl?.let { renderingUrl ->
                    session.postSoap(renderingUrl, "urn:schemas-upnp-org:service:RenderingControl:1", "GetVolume", "<InstanceID>0</InstanceID><Channel>Master</Channel>")
                        ?.extractTagContent("CurrentVolume")
                        ?.toIntOrNull()
                })
            }

            // Holds the time the renderer was first seen stopped, or 0 while it is not stopped.
            var stoppedSince = 0L
            while (isActive) {
                val transport = session.getTransportState()
                val position = session.invokeAction("GetPositionInfo", "")?.let {
                    (it.extractTagContent("RelTime").parseDurationMillis() ?: 0L) to
                        (it.extractTagContent("TrackDuration").parseDurationMillis() ?: 0L)
                }
                // PLAYING or TRANSITIONING clears starting and failed; a failed position query
                // keeps the last position, and a zero duration keeps the old one.
                val isActiveTransport = transport == "PLAYING" || transport == "TRANSITIONING"
                state.update {
                    it?.copy(
                        starting = it.starting && !isActiveTransport,
                        playing = isActiveTransport,
                        positionMs = position?.first ?: it.positionMs,
                        durationMs = position?.second?.takeIf { duration -> duration > 0L } ?: it.durationMs,
                        failed = it.failed && !isActiveTransport
                    )
                }

                // E.g. STOPPED first seen at t=10000 keeps stoppedSince at 10000 on later polls
                // until any other state resets it to 0.
                stoppedSince = if (transport == "STOPPED" || transport == "NO_MEDIA_PRESENT") {
                    if (stoppedSince == 0L) System.currentTimeMillis() else stoppedSince
                } else 0L

                // Ends the session once the renderer has stayed stopped for over 8 seconds.
                if (stoppedSince != 0L && System.currentTimeMillis() - stoppedSince > 8000L && state.value?.starting == false) {
                    // `release` cancels this very job, so the return makes the loop exit at once.
                    release(keepState = false)
                    return@launch
                }
                // The renderer is polled every 1.5 s.
                delay(1500L)
            }
        }
        return true
    }

    fun stop() {
        // The stop command uses the captured session, so it still runs after `release` clears the
        // field.
        session?.let { activeSession -> scope.launch { activeSession.stop() } }
        // Read before `release` nulls the state, so the toast appears only when a cast was active.
        val wasActive = state.value != null
        release(keepState = false)
        if (wasActive) ToastHelper.showFormatted(R.string.cast_stopped)
    }

    fun play(sourceUrl: String, title: String) {
        val connection = connection ?: return
        val session = session ?: return
        val current = state.value ?: return
        // The new title shows at once with starting set and any failure cleared.
        state.update { it?.copy(title = title, starting = true, failed = false) }

        // Cancelling the pending job with its 700 ms delay means quick repeated calls load only
        // the last source.
        titleJob?.cancel()
        titleJob = scope.launch {
            delay(700L)
            streamUrl = buildStreamUrl(sourceUrl, current.live)
            connection.setSource(sourceUrl, streamUrl, current.live)
            if (!session.loadMedia(connection.streamUrl, title, streamUrl, current.live, null)) {
                state.update { it?.copy(starting = false, failed = true) }
            }
        }
    }

    fun togglePause() {
        val activeSession = session ?: return
        val current = state.value ?: return
        // Optimistic flip; the next poll overwrites playing with the renderer's reported state.
        val shouldPause = current.playing
        state.update { it?.copy(playing = !shouldPause) }
        scope.launch { if (shouldPause) activeSession.pause() else activeSession.resume() }
    }

    fun adjustVolume(delta: Int) {
        val activeSession = session ?: return
        // With no known volume the base is 10, so delta 5 gives 15; 98 plus 5 is clamped to 100.
        val volume = ((state.value?.volume ?: 10) + delta).coerceIn(0, 100)
        state.update { it?.copy(volume = volume) }
        scope.launch { activeSession.setVolume(volume) }
    }

    fun seek(positionMs: Long) {
        val activeSession = session ?: return
        // The position shows at once; the poll loop later replaces it with the renderer's RelTime.
        state.update { it?.copy(positionMs = positionMs) }
        scope.launch { activeSession.seek(positionMs) }
    }

    fun loadArtwork(subtitleFile: File?, subtitleResourceId: Long?) {
        val connection = connection ?: return
        val session = session ?: return
        val current = state.value ?: return
        // Live streams are skipped; otherwise the media is reloaded at the current position.
        if (current.live) return
        state.update { it?.copy(starting = true, failed = false, subtitleId = subtitleResourceId.takeIf { subtitleFile != null }) }

        scope.launch {
            connection.setSubtitles(subtitleFile?.let { runCatching { it.readBytes() }.getOrNull() })
            // The seek happens only past 5000 ms, so a position of 3000 restarts from the
            // beginning.
            if (!awaitPlayback(session, connection, current.title, false, current.positionMs)) {
                state.update { it?.copy(starting = false, failed = true) }
            }
        }
    }

    /**
     * keepState=true tears everything down but leaves the last `CastState` for observers.
     */
    fun release(keepState: Boolean) {
        pollJob?.cancel()
        pollJob = null
        titleJob?.cancel()
        titleJob = null
        connection?.let {
            // Marks the relay stopped, closes its sockets and interrupts its executor threads.
            it.stopped = true
            it.activeSocket?.close()
            runCatching { it.serverSocket.close() }
            it.executor.shutdownNow()
        }
        connection = null
        session = null
        // Stops the foreground service through the stored application context.
        appContext?.let { it.stopService(Intent(it, CastService::class.java)) }
        if (!keepState) state.value = null
    }
}

/** The MIME type the relay announces for a source: live streams are TS, files go by extension. */
private fun buildStreamUrl(sourceUrl: String, live: Boolean): String {
    if (live) return "video/mpeg"
    return when (sourceUrl.substringBefore('?').substringAfterLast('.').lowercase()) {
        "mkv" -> "video/x-mkv"
        "mp4", "m4v" -> "video/mp4"
        "avi" -> "video/x-msvideo"
        else -> "video/mpeg"
    }
}

private fun String.extractTagContent(tag: String): String? = MediaParser.extractTagContent(this, tag)

private fun String?.parseDurationMillis(): Long? = MediaParser.parseDurationMillis(this)
