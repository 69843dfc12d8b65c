package app.player

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.jvm.functions.Function0
import app.theme2.getPalette

/**
 * In mode 0, state must hold an Function0; in any other mode it must hold a Number used as the glow
 * alpha. The cast throws ClassCastException if it holds another type.
 */
class RadialGlowDrawer(
    val state: State<*>,
    val mode: Int
) : Function1<Any?, Unit> {
    override fun invoke(argument: Any?) {
        when (mode) {
            0 -> {
                val offset = argument as Offset
                val ctrl = (state.value as () -> Any?)
                ctrl.invoke()
            }

            else -> {
                val s = argument as DrawScope
                val d = s.size
                val c = getPalette()
                // For a 400x300 area the center is (200, 126) and the gradient radius is 200.
                val center = Offset(d.width * 0.5f, d.height * 0.42f)
                val radius = d.width * 0.5f
                val v = state.value as Number
                // The stops are evenly spaced. With v = 0.8, alpha goes 0.8 at the center, 0.24 at
                // half the radius, then 0.
                val b = Brush.radialGradient(
                    listOf(
                        c.glow.copy(alpha = v.toFloat()),
                        c.glow.copy(alpha = v.toFloat() * 0.3f),
                        Color.Transparent
                    ),
                    center = center,
                    radius = radius
                )
                // The circle (0.7w) is wider than the gradient (0.5w). Past the gradient radius
                // the last stop, Transparent, fills the rest.
                s.drawCircle(
                    brush = b,
                    radius = d.width * 0.7f,
                    center = center
                )
            }
        }
    }
}
