/*
 * Listens for video size changes, stores the display aspect ratio on the player manager, and
 * applies it to the frame layout unless a fixed zoom mode is selected.
 */
package app.player

import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.ui.AspectRatioFrameLayout

class VideoSizeListener(
    private val playerManager: PlayerManager,
    private val aspectRatioLayout: AspectRatioFrameLayout
) : Player.Listener {

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        if (videoSize.width > 0 && videoSize.height > 0) {
            // Example: 1440x1080 with pixel ratio 4/3 gives 1920/1080, about 1.78.
            val autoAspectRatio = videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
            playerManager.videoAspectRatio = autoAspectRatio

            // Only apply the video's own aspect ratio when no fixed ratio is selected
            val currentMode = playerManager.resizeModeState.value
            if (currentMode != AspectMode.ZOOM_4_3 && currentMode != AspectMode.ZOOM_16_9) {
                aspectRatioLayout.setAspectRatio(autoAspectRatio.toFloat())
            }
        }
    }
}
