/*
 * Forwards each cue group the player emits to a subtitle view for rendering.
 */
package app.player

import androidx.media3.common.Player
import androidx.media3.common.text.CueGroup
import androidx.media3.ui.SubtitleView

class SubtitleCuesListener(
    private val subtitleView: SubtitleView
) : Player.Listener {

    override fun onCues(cueGroup: CueGroup) {
        subtitleView.setCues(cueGroup.cues)
    }
}
