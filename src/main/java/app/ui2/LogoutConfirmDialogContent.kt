/*
 * Shows a centered logout confirmation card over a dark full-screen scrim, with a cancel button
 * and a destructive confirm button. The hosting dialog window's own dimming is set to zero, so
 * only the scrim darkens the backdrop. Taps on the scrim call onCancel, while taps on the card are
 * consumed by an empty handler.
 */
package app.ui2

import com.rallarex.player.R
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogWindowProvider
import app.theme2.getPalette
import app.theme2.onColorFor
import app.theme2.withTonalAlpha

@Composable
fun LogoutConfirmDialogContent(
    onCancel: () -> Unit,
    focusRequester: FocusRequester,
    onConfirm: () -> Unit
) {
    // Adjusts the hosting dialog window; the content draws its own scrim.
    val view = LocalView.current
    // SideEffect runs after each successful composition, so the zero dim amount is applied again
    // on every recomposition. When the view's parent is not a DialogWindowProvider, the as? cast
    // yields null and nothing is changed.
    SideEffect {
        (view.parent as? DialogWindowProvider)?.window?.setDimAmount(0f)
    }
    // Tapping the scrim cancels.
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.75f)).pointerInput(Unit) { detectTapGestures(onTap = {
                    onCancel()
                })
        },
        contentAlignment = Alignment.Center
    ) {
        // Taps on the card itself are swallowed so they don't reach the scrim.
        Column(modifier = Modifier.padding(24.dp).widthIn(max = 380.dp).clip(RoundedCornerShape(20.dp)).background(onColorFor(0xFF151515)).border(1.dp, withTonalAlpha(0.08f), RoundedCornerShape(20.dp)).pointerInput(Unit) { detectTapGestures(onTap = {}) }.padding(28.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            CupertinoIcon("\uf90e", tint = Color(0xFFFF5252), size = 40.dp)
            Spacer(modifier = Modifier.height(16.dp))
            // The title reuses the confirm button's string, so the heading and the destructive
            // button show the same text.
            Text(text = stringResource(R.string.logout_confirm_logout_btn), color = getPalette().textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(12.dp))
            Text(text = stringResource(R.string.logout_dialog_body), color = withTonalAlpha(0.6f), fontSize = 14.sp, textAlign = TextAlign.Center)
            Spacer(modifier = Modifier.height(24.dp))
            // Each button has weight(1f), so they split the card's inner width equally. For
            // example, a card at its 380 dp maximum loses 28 dp of padding on each side, leaving
            // 324 dp, then 12 dp for the gap, which gives each button 156 dp.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // Only the cancel button gets the focusRequester, so requesting focus puts it on
                // the non-destructive choice.
                LogoutDialogButton(text = stringResource(R.string.credential_text_button_cancel), isDestructive = false, onClick = onCancel, modifier = Modifier.weight(1f), focusRequester = focusRequester)
                LogoutDialogButton(text = stringResource(R.string.logout_confirm_logout_btn), isDestructive = true, onClick = onConfirm, modifier = Modifier.weight(1f))
            }
        }
    }
}
