/*
 * Draws a row of 30 rounded white bars up from the canvas bottom, each with a random base height
 * kept for the composition's lifetime. When active, an endlessly looping phase scales each bar
 * between 40% and 100% of its base height, with a per-bar offset. When inactive, the bars stay
 * dimmed and still at 30%.
 */
package app.ui2

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import kotlin.math.sin

@Composable
fun AudioVisualizer(active: Boolean, modifier: Modifier) {
    val barCount = 30
    val barHeights = remember {
        (0 until barCount).map { (0.1f + Math.random().toFloat() * 0.9f) }
    }
    val transition = rememberInfiniteTransition(label = "vizAnim")
    val animPhase by transition.animateFloat(
        0f,
        (2 * Math.PI).toFloat(),
        infiniteRepeatable(tween(1500, easing = LinearEasing), RepeatMode.Restart),
        label = "vizPhase"
    )

    Canvas(modifier = modifier.fillMaxSize()) {
        // Each bar plus its half-width gap takes 1.5 bar widths, so 30 bars span the canvas: for a
        // width of 450 the bars are 10 wide with gaps of 5, and the last bar ends at 445.
        val barWidth = size.width / (barCount * 1.5f)
        val gap = barWidth * 0.5f
        val maxH = size.height

        for (i in 0 until barCount) {
            val x = i * (barWidth + gap)
            val heightFactor = if (active) {
                // Offsetting the phase by 0.4 radians per bar shifts neighbouring peaks, so the
                // motion runs along the row like a wave.
                barHeights[i] * (0.7f + 0.3f * sin(animPhase + i * 0.4f))
            } else {
                barHeights[i] * 0.3f
            }
            val h = maxH * heightFactor
            drawRoundRect(
                color = Color.White.copy(alpha = if (active) 0.9f else 0.4f),
                topLeft = androidx.compose.ui.geometry.Offset(x, maxH - h),
                size = Size(barWidth, h),
                cornerRadius = CornerRadius(barWidth / 2)
            )
        }
    }
}
