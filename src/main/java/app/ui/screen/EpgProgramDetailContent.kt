/*
 * Shows a full-screen dimmed overlay with a centred card holding a program's title, subtitle, a
 * fixed-height description list and one focusable dismiss button. The caller owns the
 * focusRequester, which is attached only to that button, so the caller must request focus on it to
 * make the button reachable. A local isFocused flag, set by the button's focus callback, switches
 * the button's fill, border and text colours. Key events on the button go to a KeySelectHandler
 * built from onDismiss, which is the card's only way to close.
 */
package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.player.ui.VodItemContent
import app.player.KeySelectHandler
import app.theme2.getPalette

/**
 * The function never calls requestFocus itself, and title is the only text given a fallback when
 * empty.
 */
@Composable
fun EpgProgramDetailContent(

    title: String,

    subtitle: String,

    focusRequester: FocusRequester,

    onDismiss: () -> Unit,

    description: String,

) {
    // The scrim fills the whole screen at 85% black so the screen beneath stays faintly visible,
    // and it centres the card.
    Box(
            modifier =
                    Modifier.fillMaxSize()
                            .background(
                                    Color.Black.copy(alpha = 0.85f)
                            ),
            contentAlignment = Alignment.Center
    ) {
        // The card is fixed at 700dp wide. Clip comes before background so the fill takes the
        // rounded shape, and padding comes last so the content sits inside the border.
        Column(
                modifier =
                        Modifier.width(700.dp)
                                .clip(RoundedCornerShape(16.dp))
                                .background(Color(0xFF1A1A1A))
                                .border(1.dp, Color.White.copy(alpha = 0.1f), RoundedCornerShape(16.dp))
                                .padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            // Program title
            Text(
                    title.ifEmpty { stringResource(2131820825) },
                    color = getPalette().textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(8.dp))

            // The subtitle is shown as given with no fallback. When it is empty the 8dp spacer
            // above still takes up space.
            Text(
                    text = subtitle,
                    color = getPalette().accent,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Description area
            Box(
                    modifier = Modifier.height(250.dp),
                    contentAlignment = Alignment.TopStart
            ) {
                // Display description
                androidx.compose.foundation.lazy.LazyColumn(
                        content = { VodItemContent(description, 4)(this) }
                )
            }

            // The description box is capped at 250dp, so longer text scrolls inside the LazyColumn
            // instead of growing the card.
            Spacer(modifier = Modifier.height(16.dp))

            // Dismiss button
            var isFocused by remember { mutableStateOf(false) }
            // Modifier order matters here. focusRequester and onFocusChanged must come before
            // focusable so they attach to its focus target. onPreviewKeyEvent sees keys before
            // focusable does. remember(onDismiss) rebuilds the handler only when onDismiss
            // changes.
            Box(
                    modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(
                                    if (isFocused) {
                                        // When focused, the button fill and its 2dp border both
                                        // use the accent colour.
                                        getPalette().accent
                                    } else {
                                        // When unfocused, a faint white fill keeps the button
                                        // visible on the dark card.
                                        Color.White.copy(alpha = 0.08f)
                                    }
                            )
                            .border(
                                    if (isFocused) 2.dp else 1.dp,
                                    if (isFocused) {
                                        getPalette().accent
                                    } else {
                                        Color.White.copy(alpha = 0.1f)
                                    },
                                    RoundedCornerShape(10.dp)
                            )
                            .focusRequester(focusRequester)
                            .onFocusChanged { isFocused = it.isFocused }
                            .onPreviewKeyEvent(remember(onDismiss) { KeySelectHandler(10, onDismiss) })
                            .focusable()
                            .padding(vertical = 12.dp),
                    contentAlignment = Alignment.Center
            ) {
                // The label colour switches to onAccent while focused so it contrasts with the
                // accent fill.
                Text(
                        stringResource(2131820702),
                        color = if (isFocused) {
                            getPalette().onAccent
                        } else {
                            getPalette().textPrimary
                        },
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp
                )
            }
        }
    }
}
