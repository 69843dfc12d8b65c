/*
 * Runs one of several deferred playback actions against a shared PlayerManager, reading and
 * writing its fields and its mutableUiState flow directly. The playlist switch consumes a pending
 * channel (savedChannelId, currentChannelUrl, currentChannelIndex), then either restores the
 * prepared playlist or loads the URL as a lone source, recording which through hasSavedChannel.
 * The retry reloads the current stream and resumes VOD at its position. The buffering timeout
 * calls retryPlayback only for live streams that are still buffering.
 */
package app.player

import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.Player

/**
 * Main-thread tasks of [PlayerManager]. [kind] selects the task:
 * 0 — playlist switch, 1 — retry, 2 — surface visibility fallback, any other — buffering timeout.
 */
internal class PlaybackTask(val manager: PlayerManager, val kind: Int) : Runnable {
    override fun run() {
        val manager = manager
        when (kind) {
            0 -> { // PLAYLIST
                val streamId = manager.savedChannelId
                val url = manager.currentChannelUrl
                if (streamId != null && url != null) {
                    // The pending fields are read and then cleared before any check, so a queued
                    // switch is used at most once, even when it turns out stale.
                    val index = manager.currentChannelIndex

                    manager.currentChannelIndex = -1
                    manager.savedChannelId = null
                    manager.currentChannelUrl = null

                    // Dropped if the UI has moved to another stream since the switch was queued.
                    if (manager.mutableUiState.value.currentStreamId != streamId) return

                    manager.startTimeMillis = System.currentTimeMillis()
                    manager.currentStreamId = streamId
                    manager.currentUrl = url
                    manager.isLive = true

                    val exo = manager.getOrCreatePlayer()
                    val inLocalRecovery = manager.mutableUiState.value.hasError

                    manager.mutableUiState.value = manager.mutableUiState.value.copy(isBuffering = true)
                    manager.scheduleStallCheck()

                    // Set up from scratch unless there is no shown error, the player is not idle,
                    // a playlist exists and the entry at index still carries this stream id; for
                    // example, index 2 with playlistIds[2] != streamId takes the single-source
                    // path.
                    val needSetup = inLocalRecovery || exo.playbackState == Player.STATE_IDLE ||
                        !manager.hasPlaylist || index < 0 || index >= manager.playlistUrls.size ||
                        manager.playlistIds.getOrNull(index) != streamId

                    if (!needSetup) {
                        // A true value means the player last held a single source, so the whole
                        // playlist is rebuilt and started at index with the default position.
                        if (manager.hasSavedChannel) {
                            // The player was switched to a single source; restore the playlist.
                            exo.stop()
                            val sources = manager.playlistUrls.map { u -> manager.buildMediaSource(u) }
                            exo.setMediaSources(sources, index, C.TIME_UNSET)
                            exo.prepare()
                            manager.hasSavedChannel = false
                        } else {
                            exo.stop()
                            // Passing true resets the position, so the stream starts from its
                            // default point.
                            exo.setMediaSource(manager.buildMediaSource(url), true)
                            exo.prepare()
                        }
                    } else {
                        // No playlist context, playlist changed, or recovering from error
                        exo.stop()
                        exo.clearMediaItems()
                        exo.setMediaSource(manager.buildMediaSource(url), true)
                        exo.prepare()
                        // Records that the player now holds a single source, so the next matching
                        // switch restores the playlist.
                        manager.hasSavedChannel = true
                    }
                    exo.playWhenReady = true

                    // Stall detection
                    val mainHandler = manager.mainHandler
                    mainHandler.removeCallbacks(manager.playRunnable)
                    // Re-arms the 30-second stall check, removing it first so only one stays
                    // pending.
                    mainHandler.postDelayed(manager.playRunnable, 30000L)

                    Log.i("PlayerManager", "Playlist switch: index=$index stream=$streamId (recovery=$inLocalRecovery)")
                }
            }
            1 -> { // RETRY
                val streamId = manager.currentStreamId ?: return
                val player = manager.player ?: return
                // Prefers the playlist URL for this stream id: with playlistIds [a, b] and stream
                // b, playlistUrls[1] is used. A missing id or a too-short URL list falls back to
                // currentUrl, and a null URL ends the retry.
                val url = if (manager.hasPlaylist) {
                    // Use the stream id to find the current index in the playlist
                    val currentIdx = manager.playlistIds.indexOf(streamId)
                    if (currentIdx >= 0 && currentIdx < manager.playlistUrls.size) {
                        manager.playlistUrls[currentIdx]
                    } else {
                        manager.currentUrl
                    }
                } else {
                    manager.currentUrl
                } ?: return

                // Resume from the current position (VOD only)
                val resumePos = if (!manager.isLive) player.currentPosition.coerceAtLeast(0L) else 0L

                Log.i("PlayerManager", "Retrying stream: $streamId (attempt ${manager.retryCount}/3, resumeMs=$resumePos)")
                player.stop()
                // resetPosition follows isLive, and the seek is issued before prepare, so VOD
                // loading starts at resumePos.
                player.setMediaSource(manager.buildMediaSource(url), manager.isLive)
                if (!manager.isLive && resumePos > 0) {
                    player.seekTo(resumePos)
                }
                player.prepare()
                player.playWhenReady = true
            }
            2 -> { // SURFACE_VISIBILITY_FALLBACK
                // Fallback — force the surface visible if it is still hidden
                if (!manager.mutableUiState.value.surfaceVisible) {
                    Log.w("PlayerManager", "Surface visibility timeout — forcing visible")
                    manager.mutableUiState.value = manager.mutableUiState.value.copy(surfaceVisible = true)
                }
            }
            else -> { // BUFFERING
                val player = manager.player
                // The timeout acts only if the player is still buffering when it fires.
                if (player != null && player.playbackState == Player.STATE_BUFFERING) {
                    if (manager.isLive) {
                        Log.w("PlayerManager", "Buffering timeout (30000ms) — retrying live stream")
                        manager.retryPlayback()
                    } else {
                        // VOD rebuffering — don't retry
                        Log.i("PlayerManager", "Buffering >30000ms on VOD — staying patient (no retry)")
                    }
                }
            }
        }
    }
}
