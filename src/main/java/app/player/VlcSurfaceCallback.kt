/*
 * A function object whose type chooses its role. Type 0 builds a VLCVideoLayout from a Context and
 * attaches the player to it. Type 1 records the view size and queues an action. Other types detach
 * a given layout if it is the one currently attached. The roles share the controller's
 * hasAttachedViews, videoLayout and wasAttached fields, and a new layout that follows an earlier
 * one while playing or paused reopens the current URL at the last position.
 */
package app.player

import android.content.Context

import androidx.compose.ui.unit.IntSize

import org.videolan.libvlc.util.VLCVideoLayout

class VlcSurfaceCallback(val owner: VlcController, val type: Int) : (Any?) -> Any? {
    override fun invoke(any: Any?): Any? {
        when (type) {
            0 -> {
                val controller = owner
                val ctx = any as Context
                val layout = VLCVideoLayout(ctx)
                if (!controller.released) {
                    // A new layout replacing an earlier one needs the media reopened on it
                    val reattach = controller.wasAttached && controller.videoLayout !== layout &&
                            (controller.playPending || controller.paused)
                    // The old views are detached before the new layout is attached, and a failure
                    // to detach is ignored.
                    if (controller.hasAttachedViews && controller.videoLayout !== layout) {
                        try {
                            controller.mediaPlayer.detachViews()
                        } catch (e: Exception) {
                        }
                    }
                    controller.mediaPlayer.attachViews(layout, null, false, false)
                    controller.videoLayout = layout
                    controller.hasAttachedViews = true
                    controller.wasAttached = true
                    controller.runOnUi(ControllerAction(controller, 6))
                    if (reattach) {
                        // Resumes at timeMs only when the duration is known and the media is
                        // seekable; with timeMs 42000 and durationMs 0 the reopen starts at 0.
                        val startMs = if (controller.durationMs > 0L && controller.seekable) {
                            controller.timeMs.coerceAtLeast(0L)
                        } else {
                            0L
                        }
                        // The media reopens paused only when it was paused and not playing.
                        val resumePaused = controller.paused && !controller.playPending
                        val url = controller.currentUrl
                        if (url != null) {
                            // loading suppresses Stopped, EndReached and error handling from the
                            // reopen until Opening arrives, and clearing stopped lets the
                            // following Playing event take effect.
                            controller.loading = true
                            controller.stopped = false
                            controller.runOnUi(VlcReload(controller, startMs, resumePaused, url))
                        }
                    }
                }
                return layout
            }

            1 -> {
                val controller = owner
                // Stored for applyAspect, where FILL and WIDE need the view size.
                val size = any as IntSize
                controller.videoWidth = size.width
                controller.videoHeight = size.height
                controller.runOnUi(ControllerAction(controller, 5))
                return Unit
            }

            else -> {
                val layout = any as VLCVideoLayout
                val controller = owner
                // Only the layout that is currently attached is detached, so disposing of a layout
                // that was already replaced leaves the newer one attached.
                if (controller.hasAttachedViews && layout === controller.videoLayout) {
                    try {
                        controller.mediaPlayer.detachViews()
                    } catch (e: Exception) {
                    }
                    controller.hasAttachedViews = false
                    controller.videoLayout = null
                }
                return Unit
            }
        }
    }
}
