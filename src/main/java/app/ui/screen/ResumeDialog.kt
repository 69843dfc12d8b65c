/*
 * Draws a full-screen dimmed overlay with a centered card that asks whether to resume an episode.
 * The card shows a title, a message naming the episode, and two buttons. The resume button calls
 * onResume and receives the caller's focusRequester, so the caller can move focus onto it. The
 * replay button calls onReplay. Key events pass through a KeySelectHandler built around onDismiss
 * before any child sees them. That handler is remembered per onDismiss, so a new one is created
 * only when the callback changes. Both the overlay and the card are focus groups, which keeps
 * directional navigation inside the dialog's buttons.
 */
package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.player.KeySelectHandler
import app.theme2.onColorFor
import app.theme2.palette
import app.theme2.withTonalAlpha
import com.rallarex.player.R
import navigation.clipRounded
import navigation.spacerHeight

/**
 * Resume prompt for an episode.
 * Offers a resume button and a replay button.
 */
@Composable
fun ResumeDialog(
    focusRequester: FocusRequester,
    episodeTitle: String,
    onDismiss: () -> Unit,
    onResume: () -> Unit,
    onReplay: () -> Unit,
) {
    // Full-screen semi-transparent background
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.85f))
            .focusGroup()
            .focusProperties {
                // Keeps the overlay itself able to hold focus, so its preview key handler still
                // receives keys even when neither button is focused.
                canFocus = true
            }
            .focusable()
            .onPreviewKeyEvent(remember(onDismiss) { KeySelectHandler(20, onDismiss) }),
        contentAlignment = Alignment.Center,
    ) {
        // Dialog card
        Column(
            modifier = Modifier
                .fillMaxWidth(fraction = 0.45f)
                .clipRounded(radius = 16f).background(onColorFor(4279505940L))
                .border(1.dp, withTonalAlpha(0.08f), RoundedCornerShape(16.dp))
                .focusGroup()
                .focusProperties {
                    // The card likewise groups the two buttons' focus and can take focus itself.
                    canFocus = true
                }
                .padding(28.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Title
            Text(
                text = stringResource(R.string.resume_dialog_title),
                color = palette.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )

            // This gap is tighter than the 20 used before the buttons, which keeps the message
            // grouped with the title.
            spacerHeight(8f, Modifier)

            // Message with the episode title
            Text(
                text = stringResource(R.string.resume_dialog_message, episodeTitle),
                color = withTonalAlpha(0.5f),
                fontSize = 12.sp,
            )

            // A wider gap separates the text block from the button row.
            spacerHeight(20f, Modifier)

            // Buttons
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Resume button
                modalButton(
                    text = stringResource(R.string.resume_button, episodeTitle),
                    icon = Icons.Filled.PlayArrow,
                    isPrimary = true,
                    onClick = onResume,
                    focusRequester = focusRequester,
                )

                // Replay button
                modalButton(
                    text = stringResource(R.string.modal_replay),
                    icon = Icons.Filled.Replay,
                    isPrimary = false,
                    onClick = onReplay,
                )
            }
        }
    }
}
