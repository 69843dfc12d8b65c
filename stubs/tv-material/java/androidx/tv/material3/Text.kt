// Stand-in for androidx.tv:tv-material, which no registry here serves: only the members this app calls.
package androidx.tv.material3

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTypography.current.bodyMedium
) {
    // An unset color stays unset here, whereas the library's Text falls back to LocalContentColor.
    BasicText(
        text = text,
        modifier = modifier,
        style = style.merge(TextStyle(color = color, fontSize = fontSize, fontWeight = fontWeight, lineHeight = lineHeight)),
        maxLines = maxLines
    )
}
