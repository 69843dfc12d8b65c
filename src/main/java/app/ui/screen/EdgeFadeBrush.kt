/*
 * Cache-draw callback that paints a horizontal black gradient over the whole area, darkest at the
 * left and clear toward the right, built once per cache pass.
 */
package app.ui.screen

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

private class EdgeFadeBrush(private val fadeWidth: Dp) : (CacheDrawScope) -> DrawResult {
    override fun invoke(scope: CacheDrawScope): DrawResult {
        // The fade width becomes a fraction of the width capped at 0.3, and a zero width gives 0,
        // which drops the first stop; e.g. 60 px over 300 px gives 0.2, putting the later stops at
        // 0.2, 0.4, 0.56, 0.72 and 0.84.
        val fraction = if (scope.size.width > 0f) {
            (with(scope) { fadeWidth.toPx() } / scope.size.width).coerceIn(0f, 0.3f)
        } else 0f

        val stops = mutableListOf<Pair<Float, Color>>()
        if (fraction > 0f) stops.add(0f to Color.Black.copy(alpha = 0.5f))
        val n = fraction
        val r = 1f - n
        stops.add((n + 0.00f * r) to Color.Black.copy(alpha = 0.95f))
        stops.add((n + 0.25f * r) to Color.Black.copy(alpha = 0.85f))
        stops.add((n + 0.45f * r) to Color.Black.copy(alpha = 0.55f))
        stops.add((n + 0.65f * r) to Color.Black.copy(alpha = 0.2f))
        stops.add((n + 0.80f * r) to Color.Transparent)

        val brush = Brush.horizontalGradient(
            *stops.toTypedArray(),
        )
        return scope.onDrawBehind {
            drawRect(brush = brush, topLeft = Offset.Zero, size = size)
        }
    }
}
