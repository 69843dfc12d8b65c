package app.ui.screen

import androidx.compose.runtime.Composable
import app.auth.AuthRepository
import app.auth.XtreamRepository
import app.player.PlayerManager

/** The archive (catch-up) section of the TV home screen; onPlay hears whether a program plays fullscreen. */
@Composable
fun ArchivePlaceholder(authRepo: AuthRepository, xtreamRepo: XtreamRepository, playerManager: PlayerManager, onPlay: (Any?) -> Unit) {
    ArchiveScreen(authRepo, xtreamRepo, playerManager, onFullscreenChange = { fullscreen -> onPlay(fullscreen) })
}
