/*
 * Declares what a player exposes: transport commands, volume, subtitle delay and loading, track,
 * position and chapter queries, and viewport and video sizing, with state published as StateFlows
 * of untyped values.
 */
package app.player

import kotlinx.coroutines.flow.StateFlow
import java.io.File

interface PlaybackControls {
    val state: StateFlow<Any?>
    val subtitleState: StateFlow<Any?>
    val videoState: StateFlow<Any?>
    val audioState: StateFlow<Any?>
    val aspectMode: Particle

    fun play()
    fun pause()
    fun stop()
    fun seekTo(position: Long)
    fun setVolume(volume: Float)
    fun getVolume(): Float

    fun setSubtitleDelay(delayMs: Long)

    fun getAudioTracks(): List<Any?>
    fun getSubtitleTracks(): List<Any?>
    fun loadSubtitle(file: File, language: String?, mimeType: String?)
    fun getPosition(): Long
    fun getDuration(): Long
    /**
     * Nullable, so callers must handle null apart from an empty list.
     */
    fun getChapters(): List<Any?>?
    fun setViewport(width: Int, height: Int)
    fun setVideoSize(width: Int, height: Int)
}
