/*
 * Draws the same faded accent pill as SidebarItemContent, but it always shows the fixed search
 * string resource instead of an item label. Opacity is read from the float state, so callers can
 * animate it.
 */
package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.getPalette
import navigation.borderRounded
import navigation.clipRounded
import com.rallarex.player.R

@Suppress("ClassName")
internal class SidebarSearchItemContent(private val state: State<Float>) {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // The modifier order matches the item pill. Fading first dims everything, clipping before
        // the fill and border rounds both, and padding last keeps the text inside the 1 dp border.
        Box(
            modifier = Modifier.alpha(state.value).shadow(4.dp, RoundedCornerShape(12.dp)).clipRounded(12f).background(Brush.linearGradient(listOf(getPalette().accent, getPalette().accentVariant))).borderRounded(12f, 1.dp, getPalette().accent.copy(alpha = 0.4f)).padding(horizontal = 14.dp, vertical = 8.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The text is bold, 13 sp and limited to one unwrapped line, so the label never grows
            // the pill vertically.
            Text(
                text = stringResource(R.string.search),
                color = getPalette().onAccent,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}
