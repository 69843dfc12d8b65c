/*
 * Draws a full-size black canvas with 34 gray or white dots that drift down and wrap to the top.
 * The dots are built once from a fixed-seed generator, so the layout repeats exactly. One 9-second
 * linear 0-to-1 value drives all motion.
 */
package app.ui2

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import kotlin.random.Random

@Composable
fun ParticleBackground(modifier: Modifier = Modifier) {
    val particles = remember {
        val rng = Random(42)
        val list = mutableListOf<ParticleSpec>()
        // Radius runs from 1 to 3.5 dp; every third dot (i = 0, 3, 6...) is gray, the rest white.
        for (i in 0 until 34) {
            list.add(ParticleSpec(
                rng.nextFloat(),
                rng.nextFloat(),
                1f + rng.nextFloat() * 2.5f,
                rng.nextFloat(),
                i % 3 != 0
            ))
        }
        list
    }

    val infiniteTransition = rememberInfiniteTransition(label = "particles")
    val yRatio by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(9000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "particleT"
    )

    val config = LocalConfiguration.current
    // densityDpi / 160 gives pixels per dp, e.g. 480 dpi yields 3.0.
    val density = config.densityDpi / 160f
    val edgePx = 24.dp.value * density

    Canvas(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFF000000))
    ) {
        for (p in particles) {
            // phase sets the speed: with phase 0.5 a dot falls half the height per cycle; % 1f
            // wraps it back to the top.
            val y = ((p.yFraction + yRatio * p.phase) % 1f) * size.height
            // x is inset 24 dp from each side, so dots never touch the edges.
            drawCircle(
                color = if (p.isAccent) Color.White else Color.Gray,
                radius = p.radiusDp * density,
                center = Offset(edgePx + p.xFraction * (size.width - 2 * edgePx), y)
            )
        }
    }
}
