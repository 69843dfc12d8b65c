package app.ui2

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.rallarex.player.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.theme2.appFontFamily
import app.theme2.getPalette

/**
 * Renders the "KIWPLAYER" wordmark with the icon standing in for the "O" in KIWO.
 * The size is driven by [fontSize].
 */
@Composable
fun KiwoWordmark(
    modifier: Modifier = Modifier,
    fontSize: TextUnit,
    letterSpacing: TextUnit = 1.sp
) {
    // Density converts the sp fractions below to dp, so the icon and gaps follow the user's font
    // scale just as the text does.
    val d = LocalDensity.current
    // The icon sits where the "O" in KIWO is. It's drawn at ~74% of the
    // letter size and pushed down slightly. Only slight padding from the "W"
    // keeps the two from touching.
    val iconSize = d.toDp(fontSize * 0.74f)
    // At 40.sp this gives an icon of 29.6, a drop of 1.4 and a gap of 11.2, in dp at font scale 1.
    val yOffset = d.toDp(fontSize * 0.035f)
    // Gap between the icon and "PLAYER".
    val iconGap = d.toDp(fontSize * 0.28f)

    val a11y = stringResource(R.string.wallpaper_logo_cd)

    // Merging makes screen readers announce one label for the whole row instead of "KIW" and
    // "PLAYER" separately. The icon's null description keeps it out of that label.
    Row(
        modifier = modifier.semantics(mergeDescendants = true) {
            contentDescription = a11y
            role = Role.Image
        },
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Both texts and the icon share one alignment line. Dropping alignByBaseline here would
        // put this text back on the Row's Top alignment.
        Text(
            "KIW",
            fontSize = fontSize,
            fontWeight = FontWeight.Black,
            fontFamily = appFontFamily,
            color = getPalette().textPrimary,
            letterSpacing = letterSpacing,
            modifier = Modifier.alignByBaseline()
        )
        // O replaced by the icon: its bottom edge is aligned to the text
        // baseline, then offset a touch below it.
        Image(
            painter = painterResource(id = R.drawable.ic_logo_kiwiplayer),
            contentDescription = null,
            modifier = Modifier
                .alignBy { it.measuredHeight }
                .offset(y = yOffset)
                .padding(start = d.toDp(fontSize * 0.02f))
                .size(iconSize)
        )
        // The gap scales with fontSize, so the spacing stays the same relative to the letters at
        // any size.
        Spacer(Modifier.width(iconGap))
        Text(
            "PLAYER",
            fontSize = fontSize,
            fontWeight = FontWeight.Black,
            fontFamily = appFontFamily,
            color = getPalette().accent,
            letterSpacing = letterSpacing,
            modifier = Modifier.alignByBaseline()
        )
    }
}

private fun Density.toDp(size: TextUnit): Dp = size.toDp()
