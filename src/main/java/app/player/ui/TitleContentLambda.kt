/*
 * Renders a title inside animated content as heavy white upper-case text with a dark drop shadow.
 */
package app.player.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import java.util.Locale

@Composable
fun AnimatedContentScope.TitleContentLambda(title: String) {
    // Locale.ROOT makes upper-casing the same on every device locale, and width is capped at 55%
    // of the parent with at most two lines, so a long title ends in an ellipsis.
    Text(
        text = title.uppercase(Locale.ROOT),
        modifier = Modifier.fillMaxWidth(0.55f),
        color = Color.White,
        fontWeight = FontWeight.Black,
        fontSize = 26.sp,
        lineHeight = 28.sp,
        letterSpacing = (-0.8).sp,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        style = TextStyle(
            shadow = Shadow(
                color = Color.Black.copy(alpha = 0.8f),
                offset = Offset(0f, 2f),
                blurRadius = 4f
            )
        )
    )
}
