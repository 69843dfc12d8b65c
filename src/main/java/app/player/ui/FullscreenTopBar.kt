/*
 * Draws a 90dp strip across the top whose background fades from 70% black to transparent, so the
 * white controls stay readable over whatever plays underneath. The back button and the title share
 * one Box, each placed with its own alignment. An empty title leaves only the back button. Because
 * it extends AnimatedVisibilityScope, it can only be called from inside an AnimatedVisibility
 * content block, although the body shown here never uses that scope.
 */
package app.player.ui

import com.rallarex.player.R
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.lambdas.DelegatingAction

// Top bar shown over the fullscreen player: a round back button and an optional title.
@Composable
fun AnimatedVisibilityScope.FullscreenTopBar(
    title: String,
    onBack: () -> Unit,
) {
    // Padding comes after background, so the gradient fills the whole 90dp bar while the children
    // are inset 20dp at the start, 16dp at the top and 24dp at the end.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(90.dp)
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color.Black.copy(alpha = 0.7f),
                        Color.Transparent,
                    ),
                ),
            )
            .padding(
                start = 20.dp,
                top = 16.dp,
                end = 24.dp,
            ),
    ) {
        // Clip comes before background and clickable, so the faint fill and the press ripple are
        // drawn inside the 40dp circle; the border is drawn on top with the same shape.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .size(40.dp)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.08f))
                .border(
                    1.dp,
                    Color.White.copy(alpha = 0.12f),
                    CircleShape,
                )
                .clickable(
                    onClick = onBack,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // At 22dp, the arrow sits centred in the 40dp circle with 9dp of space on each side.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.common_back),
                modifier = Modifier.size(22.dp),
                tint = Color.White,
            )
        }
        // An empty title adds no Text node at all, rather than an empty line of text.
        if (title.isNotEmpty()) {
            // The button fills the first 40dp of the padded area, so a 60dp start inset leaves a
            // 20dp gap; the matching end inset keeps the title centred, and a long title is cut to
            // one line with an ellipsis.
            Text(
                text = title,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(
                        start = 60.dp,
                        top = 10.dp,
                        end = 60.dp,
                    ),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
