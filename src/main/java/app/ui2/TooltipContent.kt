/*
 * Draws a one-line gradient label and shows it in a popup beside its anchor, fading and sliding
 * it. EdgeTooltip drives two float animations from the active and visible flags. It passes their
 * State objects into TooltipContent, which reads them in its alpha and graphicsLayer modifiers.
 * AnchorPopupPosition places the popup with a 12-pixel gap.
 */
package app.ui2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import app.theme2.getPalette
import navigation.borderRounded
import navigation.clipRounded

@Composable
fun TooltipContent(
    position: EdgePosition,
    offsetState: State<Number>,
    alphaState: State<Number>,
    label: String
) {
    val radius = 12f

    // The translation is set inside graphicsLayer, so the label shifts only when drawn and its
    // measured position stays the same. It moves along the axis that points away from the anchor.
    val modifier = Modifier.alpha(alphaState.value.toFloat()).graphicsLayer { when (position) {
        EdgePosition.END -> translationX = offsetState.value.toFloat()
        EdgePosition.BOTTOM -> translationY = offsetState.value.toFloat()
    } }
    // The shadow comes before the clip so that the clip does not cut it off. The gradient and
    // border follow the clip, so they keep the rounded corners.
    val shadow = modifier.shadow(4.dp, RoundedCornerShape(radius.dp))
    val clipped = shadow.clipRounded(radius)
    val brush = clipped.background(
        Brush.linearGradient(
            listOf(
                getPalette().accent,
                getPalette().accentVariant
            )
        )
    )
    // copy's first argument is alpha, so the border is the accent at 40% opacity.
    val brush2 = getPalette().accent.copy(0.4f)
    val border = brush.borderRounded(radius, 1.dp, brush2)
    // Padding is applied last, so it insets only the text and lies inside the border.
    val padding = border.padding(
        horizontal = 14.dp,
        vertical = 8.dp
    )

    Box(
        modifier = padding,
        contentAlignment = Alignment.TopStart
    ) {
        val color = getPalette().onAccent
        Text(
            text = label,
            color = color,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}

/** The label beside (END) or below (BOTTOM) its anchor while it is [visible] and [active], fading and sliding in. */
@Composable
fun EdgeTooltip(label: String, active: Boolean, position: EdgePosition, visible: Boolean) {
    val shown = active && visible
    val alphaState = animateFloatAsState(if (shown) 1f else 0f, label = "tooltipAlpha")
    // The label starts 8 pixels back toward the anchor and slides out to 0 as it appears.
    val offsetState = animateFloatAsState(if (shown) 0f else -8f, label = "tooltipOffset")
    // The Popup stays composed until alpha reaches 0, so the fade-out plays in full before it is
    // removed.
    if (alphaState.value > 0f) {
        Popup(popupPositionProvider = AnchorPopupPosition(position, 12)) {
            TooltipContent(position, offsetState, alphaState, label)
        }
    }
}
