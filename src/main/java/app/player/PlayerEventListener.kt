package app.player

import android.media.MediaCodec
import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.ParserException
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.datasource.HttpDataSource
import app.core.ErrorCodes
import app.core.LanguageManager

internal class PlayerEventListener(val manager: PlayerManager) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        PlayerManager.refreshPlayerState(manager)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        val manager = manager
        // startTimeMillis is zeroed after logging, so the zap time is logged once per start.
        if (playbackState == Player.STATE_READY && manager.startTimeMillis > 0) {
            val elapsed = System.currentTimeMillis() - manager.startTimeMillis
            Log.i("PlayerManager", "\u26A1 ZAP TIME: ${elapsed}ms " +
                "(stream=${manager.mutableUiState.value.currentStreamId})")
            manager.startTimeMillis = 0L
        }
        if (playbackState == Player.STATE_READY) {
            // Reaching READY resets the retry count and the stored error code.
            manager.retryCount = 0
            manager.errorCode = null
            val mainHandler = manager.mainHandler
            mainHandler.removeCallbacks(manager.playRunnable)

            // Without video tracks no frame will be rendered, so make the surface visible now.
            val player = manager.player
            // A null player yields false here, so it counts as having no video.
            val hasVideoTracks = player?.currentTracks?.groups?.any { it.type == C.TRACK_TYPE_VIDEO } == true
            if (!hasVideoTracks && !manager.mutableUiState.value.surfaceVisible) {
                // The pending liveCheckRunnable is cancelled because the surface is made visible
                // here.
                mainHandler.removeCallbacks(manager.liveCheckRunnable)
                manager.mutableUiState.value = manager.mutableUiState.value.copy(surfaceVisible = true)
            }
        }
        if (playbackState == Player.STATE_ENDED) {
            val isLive = manager.mutableUiState.value.isLive
            if (isLive) {
                // Live stream ended unexpectedly — try to restart
                Log.w("PlayerManager", "Live stream ended unexpectedly, retrying")
                manager.errorCode = "PLAY-03"
                manager.retryPlayback()
                // Returning early skips the stall-timer handling and state refresh below.
                return
            }
        }
        if (playbackState == Player.STATE_BUFFERING) {
            // Restart stall detection
            val mainHandler = manager.mainHandler
            mainHandler.removeCallbacks(manager.playRunnable)
            // Each entry into BUFFERING restarts the 30 s timer; any other state cancels it.
            mainHandler.postDelayed(manager.playRunnable, 30000L)
        } else {
            // Not buffering — cancel stall check
            manager.mainHandler.removeCallbacks(manager.playRunnable)
        }
        PlayerManager.refreshPlayerState(manager)
    }

    /**
     * Handles ExoPlayer errors:
     *
     * 1. **VOD decoder or unsupported-format errors**: handed off to libVLC at the current
     *    position, once per source.
     *
     * 2. **Decoder errors** (CodecException, decoder init/query/decoding failures):
     *    the player is rebuilt.
     *
     * 3. **HTTP response errors**: the channel is unavailable — playback is stopped and an
     *    error is shown without retrying.
     *
     * 4. **Everything else**: retried.
     */
    override fun onPlayerError(error: PlaybackException) {
        Log.e("PlayerManager", "Player error: ${error.message}", error)
        val manager = manager
        // Clearing the start time keeps a later READY from logging a zap time for this failed
        // attempt.
        manager.startTimeMillis = 0L

        val cause = error.cause
        val isDecoderError = error.errorCode == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED ||
            error.errorCode == PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED ||
            error.errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED ||
            cause is MediaCodec.CodecException
        // The whole cause chain is walked because the HTTP exception can be wrapped at any depth.
        val httpException = generateSequence(cause) { it.cause }
            .filterIsInstance<HttpDataSource.InvalidResponseCodeException>()
            .firstOrNull()
        // Transport failures without an HTTP status. They are excluded from the unsupported check,
        // so they are retried instead of going to libVLC.
        val isSslOrNetwork = httpException == null && generateSequence(cause) { it.cause }
            .any { it is HttpDataSource.HttpDataSourceException }

        // Malformed or unsupported container, or a parsing/argument/state failure in the cause chain.
        // Only acted on for VOD, via libVLC.
        val isUnsupportedCodec = httpException == null && !isSslOrNetwork && (
            error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED ||
                error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED ||
                generateSequence(cause) { it.cause }.any {
                    // IllegalArgumentException and IllegalStateException anywhere in the chain
                    // also count. On VOD they cause a hand-off instead of a retry.
                    it is ParserException ||
                        it is IllegalArgumentException ||
                        it is IllegalStateException
                }
            )

        // VOD hand-off to libVLC — once per source (isRebuilding guards against repeats).
        val vodUrl = manager.currentUrl
        // Decoder errors on VOD take this branch first. The rebuild below handles live streams, or
        // VOD while a hand-off is already running.
        if ((isDecoderError || isUnsupportedCodec) && !manager.isLive
            && vodUrl != null && !manager.isRebuilding
        ) {
            val startMs = if (manager.player != null) {
                manager.player!!.currentPosition.coerceAtLeast(0L)
            } else {
                0L
            }
            Log.w("PlayerManager", "VOD unplayable in ExoPlayer (${error.errorCodeName}) — handing off to libVLC @ ${startMs}ms")
            // Set before the rebuild, so later errors or track changes from this source cannot
            // emit a second fallback.
            manager.isRebuilding = true
            // tryEmit does not suspend, and its result is ignored.
            VlcFlows.eventFlow.tryEmit(VlcFallback(vodUrl, startMs))
            PlayerManager.rebuildPlayer(manager)
            return
        }

        if (isDecoderError) {
            // Decoder error — rebuild the entire ExoPlayer instance.
            Log.w("PlayerManager", "Decoder error — rebuilding player")
            PlayerManager.rebuildPlayer(manager)
        } else if (httpException != null) {
            // HTTP error from server — channel is unavailable, no retry.
            val responseCode = httpException.responseCode
            // A null status code falls back to PLAY-02.
            val fallbackCode = if (responseCode != null) ErrorCodes.httpCode(responseCode) else "PLAY-02"
            val ctx = LanguageManager.localizedContext(manager.context)
            val msg = ctx.getString(app.R.string.player_channel_unavailable)
            val formatted = ErrorCodes.report(msg, fallbackCode,
                "stream HTTP error $responseCode")
            Log.w("PlayerManager", "HTTP error $responseCode — channel unavailable, skip retry")
            // Clear ExoPlayer state
            manager.player?.stop()
            manager.player?.clearMediaItems()
            // Cancel in-flight HTTP calls
            manager.streamHttpClient.dispatcher.cancelAll()
            manager.evictConnectionPool()
            // Show the error immediately
            manager.mutableUiState.value = manager.mutableUiState.value.copy(
                isPlaying = false,
                isBuffering = false,
                hasError = true,
                errorMessage = formatted,
                surfaceVisible = true,
            )
        } else {
            val rawCode = ErrorCodes.classify(error)
            // APP-01 is stored as no code (null).
            manager.errorCode = if (rawCode == "APP-01") null else rawCode
            // Everything else — retry.
            manager.retryPlayback()
        }
    }

    override fun onRenderedFirstFrame() {
        // Frame rendered — video surface is active. Clean up the live-check runnable.
        val manager = manager
        // The surface is shown here, so the pending liveCheckRunnable is no longer needed.
        manager.mainHandler.removeCallbacks(manager.liveCheckRunnable)
        val current = manager.mutableUiState.value
        if (!current.surfaceVisible) {
            manager.mutableUiState.value = current.copy(surfaceVisible = true)
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        // Collectors see a new value on each track change, even when the track lists are equal.
        manager.mutableBufferedCount.value++
        // Tracks changed — reapply subtitle selection
        manager.applySubtitleSelection()

        // VOD video validation: if no video track can be played by ExoPlayer,
        // hand the file over to libVLC at the current position. One per source —
        // isRebuilding guards against repeats.
        if (manager.isLive || manager.isRebuilding) return
        val vodUrl = manager.currentUrl ?: return
        val videoGroups = tracks.groups.filter { it.type == C.TRACK_TYPE_VIDEO }
        // Audio-only VOD stays on ExoPlayer.
        if (videoGroups.isEmpty()) return  // no video tracks
        val hasSupported = videoGroups.any { group ->
            (0 until group.length).any { group.isTrackSupported(it) }
        }
        // One supported track in any video group keeps playback on ExoPlayer.
        if (hasSupported) return

        val startMs = if (manager.player != null) {
            manager.player!!.currentPosition.coerceAtLeast(0L)
        } else {
            0L
        }
        Log.w("PlayerManager", "VOD video unsupported by ExoPlayer — handing off to libVLC @ ${startMs}ms")
        manager.isRebuilding = true
        VlcFlows.eventFlow.tryEmit(VlcFallback(vodUrl, startMs))
        PlayerManager.rebuildPlayer(manager)
    }
}
