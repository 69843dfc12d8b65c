/*
 * Renders a list section header from its stored label string: a small rounded pip in the palette
 * accent colour, then a muted caption produced from the label by epgDayLabel.
 */
package app.player.ui

import app.ui.support.ComposableFunction1

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.screen.epgDayLabel
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import navigation.clipRounded

internal class EpgItemRow(val label: String) : ComposableFunction1<LazyItemScope>() {
    @Composable
    override fun Content(receiver: LazyItemScope) {
        // Top padding larger than the bottom sets the header apart from whatever sits above it,
        // and vertical centring lines the 14dp pip up with the 10sp text.
        Row(
                modifier = Modifier
                .padding(start = 4.dp, top = 10.dp, bottom = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // left accent pip
                Box(
                    modifier = Modifier
                        .width(3.dp)
                        .height(14.dp)
                        .clipRounded(2f)
                        .background(getPalette().accent),
                )
                // The 8dp gap keeps the accent pip from touching the caption text.
                Spacer(Modifier.width(8.dp))
                // At 54% tonal alpha with 1.5sp letter spacing, the caption reads as a muted label
                // rather than as content.
                Text(
                    text = epgDayLabel(label),
                    color = withTonalAlpha(0.54f),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    letterSpacing = 1.5.sp,
                )
            }
    }
}
