/*
 * Draws a full-size error screen over the player, with two pill buttons that respond to remote
 * keys, taps and focus. PlayerErrorOverlay owns one FocusRequester and hands it only to the Retry
 * button. It asks for focus once, after it first composes, so a remote user lands on Retry; Close
 * has no requester and is reached by moving focus. Each ErrorOverlayButton keeps its own focused
 * flag, set only by onFocusChanged, and that flag drives its fill, border and text colours.
 */
package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R

/**
 * Shown over the player while its state has an error: the message (or the generic playback error)
 * with Retry and Close buttons. Retry gets the focus first. [fullscreen] covers the video fully
 * instead of dimming it.
 */
@Composable
fun PlayerErrorOverlay(
    message: String?,
    onRetry: () -> Unit,
    onExit: () -> Unit,
    fullscreen: Boolean = false,
) {
    // Remembered so the same requester survives recompositions; a new instance each time would no
    // longer be the one attached to the Retry button.
    val retryFocus = remember { FocusRequester() }
    // Keyed on Unit, the effect runs only when the overlay enters composition, so focus moved to
    // Close is not pulled back on recomposition. requestFocus throws IllegalStateException when
    // the requester is not attached to a node yet; the catch leaves focus unchanged instead of
    // crashing.
    LaunchedEffect(Unit) {
        try {
            retryFocus.requestFocus()
        } catch (_: IllegalStateException) {
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(if (fullscreen) Color.Black else Color.Black.copy(alpha = 0.7f)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.widthIn(max = 480.dp).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // Only a null message falls back to the generic playback error string; an empty string
            // is shown as it is.
            Text(
                text = message ?: stringResource(R.string.player_playback_error),
                color = Color.White,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                ErrorOverlayButton(stringResource(R.string.pl_retry), true, retryFocus, onRetry)
                ErrorOverlayButton(stringResource(R.string.close), true, null, onExit)
            }
        }
    }
}

/** A pill button of the error overlay; Center, Enter or a tap runs [onClick] while [enabled]. */
@Composable
fun ErrorOverlayButton(label: String, enabled: Boolean, focusRequester: FocusRequester?, onClick: () -> Unit) {
    // Per-button state, written only by onFocusChanged below; it starts false, so the button looks
    // unfocused until the focus system reports otherwise.
    var focused by remember { mutableStateOf(false) }
    // Modifier order matters here: focusRequester comes before focusable so it attaches to this
    // button's focus node, and onFocusChanged also comes before focusable so it sees that node's
    // focus. Keys act on KeyUp only, so the key-down of the same press is not consumed.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(if (focused) Color.White else Color.White.copy(alpha = 0.1f))
            .border(1.dp, Color.White.copy(alpha = if (focused) 1f else 0.2f), RoundedCornerShape(8.dp))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent { event ->
                if (enabled && event.type == KeyEventType.KeyUp &&
                    (event.key == Key.DirectionCenter || event.key == Key.Enter)) {
                    // Returning true consumes the key so it goes no further. A disabled button,
                    // another key or a KeyDown returns false and lets the event pass on.
                    onClick()
                    true
                } else {
                    false
                }
            }
            .pointerInput(enabled) { detectTapGestures { if (enabled) onClick() } }
            .focusable(enabled)
            .padding(horizontal = 20.dp, vertical = 10.dp)
    ) {
        // Focused text turns black on the white fill; unfocused text is white, dimmed to 40% when
        // disabled.
        Text(
            text = label,
            color = if (focused) Color.Black else Color.White.copy(alpha = if (enabled) 1f else 0.4f),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
