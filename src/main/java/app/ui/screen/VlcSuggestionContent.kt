/*
 * Draws a full-screen prompt built from the play_with string resources: a dimmed backdrop centers
 * a 440 dp card with an icon, title, message and two equal-width buttons. The class holds no
 * state. confirmAction and cancelAction go straight to the buttons, and focusRequester is attached
 * to the cancel button only.
 */
package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import app.theme2.getPalette
import app.theme2.onColorFor
import app.theme2.withTonalAlpha
import app.ui2.CupertinoIcon
import com.rallarex.player.R

internal class VlcSuggestionContent(
    private val focusRequester: FocusRequester,
    private val confirmAction: () -> Unit,
    private val cancelAction: () -> Unit,
) { @Composable operator fun invoke() {
    // The backdrop is black at 75% opacity and fills the screen; it only dims and centers, with no
    // click handling of its own.
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.75f)),
        contentAlignment = Alignment.Center,
    ) {
        val contentPadding = 32.dp
        val dialogWidth = 440.dp

        // Clip precedes background so the fill follows the 20 dp corners, and padding comes last
        // so the 32 dp sits inside the 1 dp border; content width is 440 − 2×32 = 376 dp.
        Column(
            modifier = Modifier
                .width(dialogWidth)
                .clip(RoundedCornerShape(20.dp))
                .background(onColorFor(0xFF151515))
                .border(1.dp, withTonalAlpha(0.08f), RoundedCornerShape(20.dp))
                .padding(contentPadding),
            verticalArrangement= Arrangement.Top,
            horizontalAlignment= Alignment.CenterHorizontally,
        ) {
            CupertinoIcon(
                icon = "\uf66b",
                size = 40.dp,
                tint = getPalette().accent,
            )

            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.play_with_title),
                color = getPalette().textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            // smallSpacing sets both the gap below the title and the gap between the buttons, so
            // changing it moves both.
            val smallSpacing = 12
            Spacer(Modifier.height(smallSpacing.dp))
            Text(
                text = stringResource(R.string.play_with_message),
                color = withTonalAlpha(0.6f),
                fontSize = 14.sp,
                textAlign= TextAlign.Center,
            )
            Spacer(Modifier.height(24.dp))
            // Each button has weight 1f, so they split the width equally: (376 − 12) / 2 = 182 dp
            // each.
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(smallSpacing.dp),
            ) {
                HomeScreenComponents.exitDialogButton(stringResource(R.string.play_with_yes), focused = false, confirmAction, modifier = Modifier.weight(1f))
                // The caller's focus request lands on cancel, not confirm, since only this button
                // gets focusRequester.
                HomeScreenComponents.exitDialogButton(stringResource(R.string.play_with_cancel), focused = false, cancelAction, modifier = Modifier.weight(1f), focusRequester)
            }
        }
    }
} }
