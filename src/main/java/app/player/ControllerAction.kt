/*
 * Runs one player command on a VlcController, chosen by an integer action code, and is invoked as
 * a plain function. Action 7 does the resume work in order: an optional seek to a saved position,
 * a deferred pause, re-applying the aspect, a one-time audio track choice and a track sync. Action
 * 0 clears mediaReady before stopping, so that audio choice runs again for the next media.
 */
package app.player

import android.util.Log

class ControllerAction(
    private val controller: VlcController,
    private val action: Int,
) : () -> Unit {
    override operator fun invoke() {
        when (action) {
            4 -> controller.mediaPlayer.play()
            3 -> controller.mediaPlayer.pause()
            7 -> {
                // positionMs serves as a one-shot resume target. Example: with a target of 60000
                // and a time of 58000 the seek is skipped, since 58000 is not below 57000; with a
                // time of 10000 it seeks.
                val seekTarget = controller.positionMs
                if (seekTarget > 0) {
                    controller.positionMs = 0L // Clear so we don't seek again next time
                    try {
                        if (controller.mediaPlayer.isSeekable && controller.mediaPlayer.time < seekTarget - 3000) {
                            controller.mediaPlayer.setTime(seekTarget)
                        }
                    } catch (e: Exception) {
                        Log.e("VlcController", "resume seek failed", e)
                    }
                }
                
                // If we were supposed to be paused, pause now
                if (controller.hasPendingSeek) {
                    controller.hasPendingSeek = false
                    try { controller.mediaPlayer.pause() } catch (e: Exception) { Log.e("VlcController", "resume pause failed", e) }
                }
                
                controller.applyAspect(controller.aspectState.value)
                
                // Auto-select Hungarian audio once, as soon as the audio tracks are known
                if (!controller.mediaReady) {
                    // mediaReady becomes true as soon as the track list is non-null, even when no
                    // name matches, so the choice is tried once per media; matching is by
                    // substring of the lowercased track name.
                    controller.mediaPlayer.audioTracks?.let { tracks ->
                        val huTrack = tracks.find { 
                            val name = it.name?.lowercase() ?: ""
                            name.contains("hun") || name.contains("magyar") || name.contains("hu")
                        }
                        if (huTrack != null && controller.mediaPlayer.audioTrack != huTrack.id) {
                            controller.mediaPlayer.setAudioTrack(huTrack.id)
                            Log.i("VlcController", "Auto-selected Hungarian audio: ${huTrack.name}")
                        }
                        controller.mediaReady = true
                    }
                }
                controller.syncTracks()
            }
            5, 6 -> controller.applyAspect(controller.aspectState.value)
            1 -> {
                // Selects subtitle track -1, the id that action 2 treats as no subtitle.
                controller.mediaPlayer.setSpuTrack(-1)
                controller.syncTracks()
            }
            // Turns subtitles on only when none is selected, choosing the first track whose id is
            // not -1; an already chosen track is left as it is.
            2 -> {
                controller.mediaPlayer.let { mp ->
                    if (mp.spuTrack == -1) {
                        // Az első valódi felirat sáv (nem az "Off"/-1)
                        val match = mp.spuTracks?.firstOrNull { it.id != -1 }
                        if (match != null) mp.setSpuTrack(match.id)
                    }
                    controller.syncTracks()
                }
            }
            0 -> {
                controller.mediaReady = false
                controller.mediaPlayer.stop()
            }
            else -> controller.syncTracks()
        }
    }
}
