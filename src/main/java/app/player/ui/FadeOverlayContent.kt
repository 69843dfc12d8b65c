/*
 * Shows the next-episode prompt inside an animated-visibility block, with progress derived from
 * elapsed over a fixed 10-second window. The kind given at construction picks which of two
 * view-model types viewModel is cast to, and which pair of remembered cancel and play-next
 * callbacks is built. Both pairs act on the same visible state, and only the second branch passes
 * autoFocus.
 */
package app.player.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ui2.NextEpisodePrompt
import app.ui.screen.StateResetAction
import app.ui.actions.ViewActionCallback
import com.rallarex.player.phone.viewmodel.VodViewModel

internal class FadeOverlayContent(
    private val elapsed: Long,
    private val visible: MutableState<Boolean?>,
    private val viewModel: androidx.lifecycle.ViewModel,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(p1: AnimatedVisibilityScope) {
        // Share of the window still left, clamped to 0..1: elapsed 2_500 gives 0.75, and elapsed
        // 12_000 gives −0.2, which is shown as 0.
        val countdownProgress = (
            (10_000L - elapsed).toFloat() / 10_000L.toFloat()
        ).coerceIn(0f, 1f)
        when (kind) {
            0 -> {
                val onDismiss = remember(visible) { StateSetterAction(visible, 15) }
                // Throws ClassCastException if kind 0 is paired with the other view-model type.
                val phoneViewModel = viewModel as VodViewModel
                val onPlay = remember(visible, phoneViewModel) { SubtitleActions(phoneViewModel, visible, 1) }
                NextEpisodePrompt(
                    progress = countdownProgress,
                    onCancel = { onDismiss.invoke() },
                    onPlayNext = { onPlay.invoke() },
                )
            }
            else -> {
                val onDismiss = remember(visible) { StateResetAction(visible, 13) }
                val seriesViewModel = viewModel as com.rallarex.player.ui.viewmodel.VodViewModel
                val onPlay = remember(visible, seriesViewModel) { ViewActionCallback(seriesViewModel, visible, 14) }
                NextEpisodePrompt(
                    progress = countdownProgress,
                    onCancel = { onDismiss.invoke() },
                    onPlayNext = { onPlay.invoke() },
                    autoFocus = true,
                )
            }
        }
    }
}
