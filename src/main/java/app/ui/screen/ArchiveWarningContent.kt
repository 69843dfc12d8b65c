/*
 * Draws a full-screen, dimmed confirmation dialog for archiving that works with remote-style key
 * input as well as buttons. The caller owns the shared state: the `checked` flag, which the "do
 * not show again" row toggles and the archive button reports through onConfirm, and the
 * FocusRequester, which goes only to the archive button. Back, Cancel and Archive all leave
 * through caller callbacks, and the dialog itself keeps only a local focus flag for the checkbox
 * row.
 */
package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.theme2.onColorFor as argbColor
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import app.ui2.CupertinoIcon

/**
 * Every checkbox visual reads checked.value, so changing the flag from anywhere, including outside
 * the dialog, recomposes the box and the tick.
 */
@Composable
fun ArchiveWarningContent(
    onCancel: () -> Unit,
    checked: MutableState<Boolean>,
    onConfirm: (Boolean) -> Unit,
    focusRequester: FocusRequester
) {
    // Preview key handlers run from the root downward, so this Box sees Back before any focused
    // child does; the remember keyed on onCancel rebuilds the handler only when that callback
    // changes.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.75f))
            .onPreviewKeyEvent(
                // Back closes the dialog
                remember(onCancel) {
                    { event: KeyEvent ->
                        if (event.type == KeyEventType.KeyUp && event.key == Key.Back) {
                            onCancel()
                            // Returning true consumes the release so nothing beneath it also
                            // reacts to Back.
                            true
                        } else {
                            // Every other key, and the Back press (KeyDown) itself, is left
                            // unconsumed for the focused child.
                            false
                        }
                    }
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        // Clip comes before background so the fill gets the rounded corners, and padding comes
        // last so the 32dp inset sits inside the border.
        Column(
            modifier = Modifier
                .width(420.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(argbColor(4279571733))
                .border(1.dp, withTonalAlpha(0.08f), RoundedCornerShape(20.dp))
                .padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            CupertinoIcon(
                icon = "\uf659",
                size = 40.dp,
                tint = Color(4294940672)
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.archive_warning_title),
                color = getPalette().textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.archive_warning),
                modifier = Modifier.fillMaxWidth(),
                color = withTonalAlpha(0.7f),
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(20.dp))
            // Local to this composition and used only to restyle the row; it starts false again
            // whenever the dialog re-enters composition.
            var isFocused by remember { mutableStateOf(false) }
            // Order matters here: onFocusChanged and onPreviewKeyEvent sit before focusable(), so
            // they see the focus changes and key events of that focus target; padding after the
            // border keeps the highlight around the padded content.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        if (isFocused) {
                            withTonalAlpha(0.08f)
                        } else {
                            // When unfocused, a transparent fill plus a zero-width transparent
                            // border leave the row plain.
                            Color.Transparent
                        }
                    )
                    .border(
                        width = if (isFocused) 1.dp else 0.dp,
                        color = if (isFocused) {
                            withTonalAlpha(0.24f)
                        } else {
                            Color.Transparent
                        },
                        shape = RoundedCornerShape(8.dp)
                    )
                    .onFocusChanged(
                        remember {
                            { focusState: FocusState ->
                                isFocused = focusState.isFocused
                            }
                        }
                    )
                    .onPreviewKeyEvent(
                        // Select toggles the checkbox
                        remember {
                            { event: KeyEvent ->
                                if (event.type == KeyEventType.KeyUp &&
                                    (event.key == Key.DirectionCenter || event.key == Key.Enter)
                                ) {
                                    // Each KeyUp of center or Enter flips the caller's flag, for
                                    // example false to true to false on two presses, and the
                                    // caller sees it through the same MutableState.
                                    checked.value = !checked.value
                                    true
                                } else {
                                    // Arrow and other keys stay unconsumed, so default focus
                                    // handling can still act on them.
                                    false
                                }
                            }
                        }
                    )
                    .focusable()
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(
                            if (checked.value) {
                                // Checked state fills and outlines in the same color, so the
                                // border merges into the fill.
                                Color(4294940672)
                            } else {
                                Color.Transparent
                            }
                        )
                        .border(
                            width = 1.dp,
                            color = if (checked.value) {
                                Color(4294940672)
                            } else {
                                // The unchecked outline uses 0.7 tonal alpha while the row is
                                // focused and 0.54 otherwise.
                                if (isFocused) {
                                    withTonalAlpha(0.7f)
                                } else {
                                    withTonalAlpha(0.54f)
                                }
                            },
                            shape = RoundedCornerShape(4.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    if (checked.value) {
                        // The tick is composed only while checked, so unchecking removes it rather
                        // than hiding it.
                        CupertinoIcon("\uf8c1", size = 14.dp, tint = Color.White)
                    }
                }
                Spacer(Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.do_not_show_again),
                    color = if (isFocused) {
                        // The label brightens to the primary text color while the row has focus.
                        getPalette().textPrimary
                    } else {
                        withTonalAlpha(0.7f)
                    },
                    fontSize = 12.sp
                )
            }
            Spacer(Modifier.height(24.dp))
            // Both buttons take weight 1f, so they split the row width equally after the 12dp gap.
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Cancel passes onCancel straight through, so this button and the Back key close
                // through the same callback.
                archiveDialogButton(
                    text = stringResource(R.string.cancel),
                    color = withTonalAlpha(0.1f),
                    onClick = onCancel,
                    modifier = Modifier.weight(1f)
                )
                // The lambda reads checked.value when clicked, not when composed, so onConfirm
                // gets the flag as it stands at that moment; the caller's FocusRequester goes to
                // this button only.
                archiveDialogButton(
                    text = stringResource(R.string.archive),
                    color = Color(4294940672),
                    onClick = remember(onConfirm) { { onConfirm(checked.value) } },
                    modifier = Modifier.weight(1f),
                    focusRequester = focusRequester
                )
            }
        }
    }
}
