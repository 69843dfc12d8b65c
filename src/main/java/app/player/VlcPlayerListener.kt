/*
 * One class serves several callback roles. It forwards activity results into a function held in a
 * Compose State, appends subtitle cues to a Guava list builder, and builds a SQLite open helper in
 * the no-backup directory. When its owner is a VlcController, it turns libVLC player events into
 * changes to the controller's flags, stall watchdog and state flow. Each role casts owner to the
 * type it needs, so an owner of the wrong type fails with ClassCastException. In the player role,
 * the controller's released, stopped and loading flags decide which events may change state.
 */
package app.player

import android.content.Context
import android.os.SystemClock

import androidx.activity.result.ActivityResultCallback
import androidx.compose.runtime.State
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.media3.extractor.ts.SeiReader

import app.core.LanguageManager

import com.google.common.collect.ImmutableList

import okhttp3.Call
import okhttp3.EventListener

import org.videolan.libvlc.MediaPlayer

class VlcPlayerListener(val owner: Any, val type: Int) :
    MediaPlayer.EventListener,
    Consumer<CuesWithTiming>,
    androidx.sqlite.db.SupportSQLiteOpenHelper.Factory, ActivityResultCallback<Any?> {

    /**
     * The State's value must be a one-argument function; the result is passed to it and its return
     * value is discarded.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any?) {
        ((owner as State<*>).value as (Any?) -> Any?).invoke(result)
    }

    /**
     * Cues are appended in the order they are received.
     */
    override fun accept(cues: CuesWithTiming) {
        (owner as ImmutableList.Builder<CuesWithTiming>).add(cues)
    }

    /**
     * A null or empty name is rejected because the no-backup directory needs a named file. Only
     * the name and callback are carried into the new configuration, with no-backup and data loss
     * on recovery turned on.
     */
    override fun create(configuration: androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration): androidx.sqlite.db.SupportSQLiteOpenHelper {
        val context = owner as Context
        val callback = configuration.callback
        val name = configuration.name
        if (name.isNullOrEmpty()) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory().create(androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback).noBackupDirectory(true).allowDataLossOnRecovery(true).build())
    }

    /**
     * released is checked first, so events that arrive after release change nothing.
     */
    override fun onEvent(event: MediaPlayer.Event) {
        val controller = owner as VlcController
        if (controller.released) return
        when (event.type) {
            // Clearing loading lets later Stopped, EndReached and EncounteredError events take
            // effect. Events from the previous media that arrive while loading is still true are
            // ignored.
            MediaPlayer.Event.Opening -> controller.loading = false

            // event.buffering is a percentage, and anything below 100 counts as buffering. The
            // watchdog is re-armed only when buffering starts or when it is unarmed, so a run of
            // progress events such as 20 then 45 does not keep pushing the deadline back. The
            // state is written only when the flag changes.
            MediaPlayer.Event.Buffering -> {
                val state = controller._playbackState.value
                if (!controller.stopped && !state.hasError) {
                    val buffering = event.buffering < 100.0f
                    if (buffering && (!state.isBuffering || controller.idleSince == 0L)) {
                        // Restart the stall watchdog when buffering begins
                        controller.idleSince = SystemClock.uptimeMillis()
                        controller.lastUpdateTime = controller.idleSince
                        val handler = controller.handler
                        val task = controller.idleTimeoutTask
                        handler.removeCallbacks(task)
                        handler.postDelayed(task, if (controller.isLiveStream) 30000L else 60000L)
                    } else if (!buffering) {
                        controller.cancelIdleTimeout()
                    }
                    if (state.isBuffering != buffering) {
                        controller._playbackState.value = state.copy(isBuffering = buffering)
                    }
                }
            }

            // Ignored while stopped, so a player that keeps going after resetState does not mark
            // itself playing again. Any earlier error is cleared here.
            MediaPlayer.Event.Playing -> {
                if (!controller.stopped) {
                    controller.loading = false
                    controller.paused = false
                    controller.ended = false
                    controller.playPending = true
                    controller.cancelIdleTimeout()
                    controller._playbackState.value = controller._playbackState.value.copy(
                        isPlaying = true,
                        isBuffering = false,
                        hasError = false,
                        errorMessage = null,
                        duration = controller.durationMs,
                        isEnded = false
                    )
                    controller.runOnUi(ControllerAction(controller, 7))
                }
            }

            // Applied even while stopped, so a pause is always reflected.
            MediaPlayer.Event.Paused -> {
                controller.paused = true
                controller.playPending = false
                controller.cancelIdleTimeout()
                controller._playbackState.value =
                    controller._playbackState.value.copy(isPlaying = false, isBuffering = false)
            }

            // While loading, isPlaying is left alone, so a stop of the previous media does not
            // overwrite the state load has just installed.
            MediaPlayer.Event.Stopped -> {
                controller.paused = false
                controller.playPending = false
                if (!controller.loading) {
                    controller._playbackState.value = controller._playbackState.value.copy(isPlaying = false)
                }
            }

            // For a live stream, reaching the end is reported as an error. Otherwise ended is set,
            // which makes getPosition report the full duration.
            MediaPlayer.Event.EndReached -> {
                if (!controller.loading && !controller.stopped) {
                    controller.playPending = false
                    controller.paused = false
                    controller.cancelIdleTimeout()
                    if (controller.isLiveStream) {
                        controller.setError(
                            LanguageManager.getLocalizedString(2131821292),
                            "PLAY-03",
                            "VLC live EndReached"
                        )
                    } else {
                        controller.ended = true
                        controller._playbackState.value =
                            controller._playbackState.value.copy(isPlaying = false, isBuffering = false, isEnded = true)
                    }
                }
            }

            MediaPlayer.Event.EncounteredError -> {
                if (!controller.loading && !controller.stopped) {
                    controller.setError(
                        LanguageManager.getLocalizedString(2131821302),
                        "PLAY-02",
                        "VLC EncounteredError"
                    )
                }
            }

            // lastUpdateTime moves only when the time actually changes, so it keeps marking the
            // last real progress.
            MediaPlayer.Event.TimeChanged -> {
                val time = event.timeChanged
                if (time != controller.timeMs) {
                    controller.timeMs = time
                    controller.lastUpdateTime = SystemClock.uptimeMillis()
                }
            }

            MediaPlayer.Event.SeekableChanged -> controller.seekable = event.seekable

            // A non-positive length keeps the previous duration, but the state is still
            // republished with it.
            MediaPlayer.Event.LengthChanged -> {
                val length = event.lengthChanged
                if (length > 0L) {
                    controller.durationMs = length
                }
                controller._playbackState.value =
                    controller._playbackState.value.copy(duration = controller.durationMs)
            }

            MediaPlayer.Event.ESAdded, MediaPlayer.Event.ESDeleted, MediaPlayer.Event.ESSelected ->
                controller.runOnUi(ControllerAction(controller, 8))

            else -> {}
        }
    }
}
