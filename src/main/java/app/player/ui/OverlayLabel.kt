/*
 * Draws a compact caption: bold white text on a chip that fades from 60% black on the left to
 * transparent on the right. The AnimatedVisibilityScope receiver is never read; it only limits
 * where the label can be called.
 */
package app.player.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Small single-line label on a dark-to-transparent rounded background, shown inside an
 * animated-visibility block.
 */
@Composable
fun AnimatedVisibilityScope.OverlayLabel(text: String) {
    // The first padding spaces the chip from its container. The gradient is then drawn in a 6 dp
    // rounded shape, and the inner padding comes after the background so the text sits inset on
    // it.
    Box(
        Modifier
            .padding(6.dp)
            .background(
                Brush.horizontalGradient(listOf(Color.Black.copy(alpha = 0.6f), Color.Transparent)),
                RoundedCornerShape(6.dp),
            )
            .padding(horizontal = 6.dp, vertical = 3.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // A single line ending in an ellipsis keeps long text from making the chip taller.
        Text(
            text,
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
