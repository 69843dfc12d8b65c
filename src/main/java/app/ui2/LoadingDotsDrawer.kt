package app.ui2

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme2.palette

/**
 * Draws slow-drifting glowing dots: each particle is a radial-gradient halo plus a solid core,
 * rising and fading in and out with the shared [phase] (0..1).
 */
internal class LoadingDotsDrawer(
    private val particles: List<ParticleSpec>,
    private val drift: Float,
    private val radiusScale: Float,
    private val phase: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        particles.forEach { p ->
            // Each particle floats upward on the shared phase (offset by its own phase so they don't
            // move in lockstep) and fades in/out.
            val t = (phase.value + p.phase) % 1f
            // Triangle wave: opacity is 0 at t = 0 and t = 1 and peaks at 0.35 when t = 0.5, e.g.
            // t = 0.25 gives 0.175.
            val opacity = 0.35f * (if (t < 0.5f) t * 2f else (1f - t) * 2f)
            // The particle rises up to drift pixels per cycle and jumps back when t wraps, at a
            // point where its opacity is 0.
            val dy = -drift * t
            val cx = p.xFraction * scope.size.width
            val cy = p.yFraction * scope.size.height + dy
            val color = if (p.isAccent) palette.accent else Color.White
            val r = p.radiusDp * radiusScale
            // Halo: a soft glow reaching ~5× the core radius, fading to transparent.
            scope.drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(color.copy(alpha = opacity * 0.55f), color.copy(alpha = opacity * 0.18f), color.copy(alpha = 0f)),
                    center = Offset(cx, cy), radius = r * 5f,
                ),
                radius = r * 5f, center = Offset(cx, cy),
            )
            // Core: a brighter solid disc at the particle's radius.
            scope.drawCircle(color.copy(alpha = (opacity * 1.6f).coerceAtMost(1f)), r, Offset(cx, cy))
        }
    }
}
