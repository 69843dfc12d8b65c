package app.subtitles

import android.net.Uri
import app.player.VlcController
import java.io.File
import org.videolan.libvlc.interfaces.IMedia

/**
 * Adds the subtitle [file] to the playing VLC media under [id]. The track ids known before are kept
 * in pendingSubtitle, so syncTracks can tell which new track the file created. A file already added
 * under [id] is only selected again. [kind] is not used.
 */
class SubtitleLoadAction(
    private val controller: VlcController,
    private val id: String,
    private val file: File,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val player = controller.mediaPlayer
        val loaded = controller.externalSubtitleIds[id]
        if (loaded != null) {
            player.setSpuTrack(loaded)
        } else {
            val known = player.spuTracks?.map { it.id }?.toSet() ?: emptySet()
            controller.pendingSubtitle = Pair(id, known)
            player.addSlave(IMedia.Slave.Type.Subtitle, Uri.fromFile(file), true)
        }
        controller.syncTracks()
    }
}
