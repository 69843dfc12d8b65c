/*
 * Draws the controls over a multi-view tile: a full-size radial scrim whose click runs a callback
 * built from expandedState, and a focus-grouped row of three round glyph buttons. Each button
 * wraps its constructor action in a remembered lambda that runs the action and then sets
 * expandedState to false, so a button press also closes the overlay. Only the first button
 * receives the focus requester, and its glyph depends on selected.
 */
package app.player.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import app.theme2.getPalette

// Overlay of a multi-view tile: a clickable scrim with a row of centered controls.
// Each control runs its action together with [expandedState].
internal class MultiTileOverlay(
    private val expandedState: MutableState<Boolean?>,
    private val selected: Boolean,
    private val onPrev: Action,
    private val focusRequester: FocusRequester,
    private val onPlayPause: Action,
    private val onNext: Action,
) {
    @Composable
    operator fun invoke(p1: AnimatedVisibilityScope) {
        // A dedicated interaction source, paired with a null indication, lets the scrim take
        // clicks without drawing a ripple.
        val source = remember { MutableInteractionSource() }
        // Remembered without keys, so it keeps the first expandedState it saw even if a different
        // state object is passed on a later composition.
        val onClick = remember { StateSetterAction(expandedState, 3) }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0.55f),
                            Color.Black.copy(alpha = 0.20f),
                        ),
                    ),
                )
                .clickable(
                    interactionSource = source,
                    indication = null,
                    onClick = { onClick.invoke() },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The focus group gives the three buttons priority when focus moves with the keyboard
            // or D-pad, before focus leaves the row.
            Row(
                modifier = Modifier.focusGroup(),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Keyed only on onPrev, so a new action rebuilds the lambda. The action runs
                // before the state is cleared, so if it throws, the overlay stays open.
                val prevAction = remember(onPrev) { { onPrev(); expandedState.value = false } }
                OverlayAudioButton(
                    selected = selected,
                    onPrev = prevAction,
                    focusRequester = focusRequester,
                )
                val playPauseAction = remember(onPlayPause) { { onPlayPause(); expandedState.value = false } }
                OverlayActionButton(
                    label = "\uf4e3",
                    onClick = playPauseAction,
                )
                val nextAction = remember(onNext) { { onNext(); expandedState.value = false } }
                OverlayActionButton(
                    label = "\uf404",
                    onClick = nextAction,
                )
            }
        }
    }
}

/** Round button of the tile overlay showing whether this tile's sound plays; a tap runs onPrev. */
@Composable
fun OverlayAudioButton(selected: Boolean, onPrev: () -> Unit, focusRequester: FocusRequester) =
    OverlayActionButton(if (selected) "\uD83D\uDD0A" else "\uD83D\uDD07", onPrev, focusRequester)

/** Round glyph button of the tile overlay, accent-filled while focused. */
@Composable
private fun OverlayActionButton(label: String, onClick: () -> Unit, focusRequester: FocusRequester? = null) {
    // Local flag fed by onFocusChanged; it picks the accent background while focused and a 50%
    // black one otherwise.
    var focused by remember { mutableStateOf(false) }
    Box(
        Modifier
            .size(44.dp)
            .clip(CircleShape)
            .background(if (focused) getPalette().accent else Color.Black.copy(alpha = 0.5f))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        GlyphIcon(label, size = 20.dp, color = Color.White)
    }
}
