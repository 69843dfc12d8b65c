/*
 * A single styling call that passes a fixed subset of material3 Text's parameters through
 * unchanged, so every overlay sets text style through the same named options.
 */
package app.ui.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/** Text helpers for the TV detail overlays. */
object TextHelper {
    /** A material3 Text with the given style; unset values keep Text's defaults. */
    @Composable
    fun styledText(
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        fontWeight: FontWeight? = null,
        lineHeight: TextUnit = TextUnit.Unspecified,
        overflow: TextOverflow = TextOverflow.Clip,
        maxLines: Int = Int.MAX_VALUE,
    ) {
        // With the default Clip overflow and no line limit, long text wraps onto as many lines as
        // it needs; a caller must also set maxLines for Ellipsis to show.
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            lineHeight = lineHeight,
            overflow = overflow,
            maxLines = maxLines,
        )
    }
}
