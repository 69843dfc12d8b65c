/*
 * Builds the parts of a player surface, chosen by kind. 0 returns a disposable-effect handler for
 * the player. 1 creates a fit-scaled frame holding a TextureView that the player renders into. Any
 * other value creates a SubtitleView fed by a cue listener registered on the player.
 */
package app.player.ui

import android.content.Context
import android.view.TextureView
import android.widget.FrameLayout
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.SubtitleView
import app.player.SubtitleCuesListener

internal class PlayerViewFactory(
    private val player: ExoPlayer,
    private val kind: Int
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        if (kind == 0) {
            p1 as DisposableEffectScope
            return DisposableEffectHandler(player, 1)
        } else if (kind == 1) {
            val ctx = p1 as Context
            val layout = AspectRatioFrameLayout(ctx)
            layout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
            val textureView = TextureView(ctx)
            layout.addView(textureView)
            // Without this binding the layout would show no video.
            player.setVideoTextureView(textureView)
            return layout
        } else {
            val ctx2 = p1 as Context
            val sv = SubtitleView(ctx2)
            // -1 is MATCH_PARENT in both directions, so subtitles cover the whole frame.
            sv.layoutParams = FrameLayout.LayoutParams(-1, -1)
            val listener = SubtitleCuesListener(sv)
            sv.setTag(listener)
            player.addListener(listener)
            return sv
        }
    }
}
