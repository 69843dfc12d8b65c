package app.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

// Pieces of the series detail sheet, built on the movie sheet's buttons, tags and prompt.

@Composable
fun InfoChip(text: String, color: Color, icon: ImageVector? = null) = TagLet(text, color, icon)

@Composable
fun ActionButton(text: String, icon: ImageVector, isPrimary: Boolean, active: Boolean = false, onClick: () -> Unit) =
    modalButton(text, icon, isPrimary, active, onClick)

@Composable
fun CloseButton(onClose: () -> Unit) = modalCloseButton(onClose)

/** Resume-or-restart prompt for an episode with a saved position. */
@Composable
fun EpisodeActionDialog(positionMs: Long, onResume: () -> Unit, onRestart: () -> Unit, onDismiss: () -> Unit) =
    ResumeDialog(positionMs, onResume, onRestart, onDismiss)

/**
 * Lazy list of a season's episodes. positions maps an episode id to its saved "pos"/"dur"; an
 * episode with a saved position opens the prompt (dialogEpisode, dialogPosition) instead of playing.
 */
fun seriesEpisodeListContent(
    episodes: List<*>,
    positions: Map<*, *>,
    firstFocus: FocusRequester,
    selectedEpisode: MutableState<Any?>,
    onEpisodeClick: (Any?) -> Unit,
    onPlayEpisode: (Any?) -> Unit,
    dialogEpisode: MutableState<Map<*, *>?>,
    dialogPosition: MutableState<Long>,
): LazyListScope.() -> Unit = {
    itemsIndexed(episodes) { index, item ->
        @Suppress("UNCHECKED_CAST")
        val episode = item as Map<String, Any?>
        val saved = positions[episode["id"]?.toString()] as? Map<*, *>
        val pos = (saved?.get("pos") as? Number)?.toLong() ?: 0L
        val dur = (saved?.get("dur") as? Number)?.toLong() ?: 0L
        Box(if (index == 0) Modifier.focusRequester(firstFocus) else Modifier) {
            EpisodeItem(episode, pos, dur) {
                selectedEpisode.value = episode
                if (pos > 0L) {
                    dialogPosition.value = pos
                    dialogEpisode.value = episode
                } else {
                    onEpisodeClick(episode)
                }
            }
        }
    }
}
