/*
 * Draws a node's content, then paints a soft highlight band over it while a progress value is
 * present and animation is on; the band's horizontal position follows progress. Kind 0 takes its
 * band colors from withTonalAlpha and draws with SrcOver blending. Every other kind uses white at
 * the same alphas with the default blend. Nothing is kept between calls, so each draw works out
 * the band again from the current size.
 */
package app.player.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import app.theme2.withTonalAlpha

class ShimmerDrawer(
    private val progress: Float?,
    private val animated: Boolean,
    private val kind: Int,
) : Function1<Any?, Any?> {
    // draws the content, then a band 60% of the width that sweeps across as progress goes from 0 to 1
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as ContentDrawScope
        when (kind) {
            0 -> {
                scope.drawContent()
                // Copied to a local so the null check smart-casts it; with null progress or
                // animation off, only the content is drawn.
                val progress = progress
                if (progress != null && animated) {
                    val width = scope.size.width
                    val bandWidth = width * 0.6f
                    // Maps progress 0..1 onto an offset that starts one band-width left of the
                    // edge and ends at the right edge. For width 100 the band is 60, so progress 0
                    // gives -60, 0.5 gives 20, and 1 gives 100, where the band is fully past the
                    // content.
                    val startX = progress * (width + bandWidth) + -bandWidth

                    scope.drawRect(
                        brush = Brush.horizontalGradient(
                            0.0f to Color.Transparent,
                            0.4f to withTonalAlpha(0.18f),
                            0.5f to withTonalAlpha(0.36f),
                            0.6f to withTonalAlpha(0.18f),
                            1.0f to Color.Transparent,
                            startX = startX,
                            endX = startX + bandWidth,
                        ),
                        topLeft = Offset(startX, 0.0f),
                        size = Size(bandWidth, scope.size.height),
                        blendMode = BlendMode.SrcOver,
                    )
                }
            }

            else -> {
                scope.drawContent()
                val progress = progress
                // Same gating and geometry as kind 0; only the gradient colors and blend mode
                // differ.
                if (progress != null && animated) {
                    val width = scope.size.width
                    val bandWidth = width * 0.6f
                    val startX = progress * (width + bandWidth) + -bandWidth

                    scope.drawRect(
                        brush = Brush.horizontalGradient(
                            0.0f to Color.Transparent,
                            0.4f to Color.White.copy(alpha = 0.18f),
                            0.5f to Color.White.copy(alpha = 0.36f),
                            0.6f to Color.White.copy(alpha = 0.18f),
                            1.0f to Color.Transparent,
                            startX = startX,
                            endX = startX + bandWidth,
                        ),
                        topLeft = Offset(startX, 0.0f),
                        size = Size(bandWidth, scope.size.height),
                    )
                }
            }
        }
        return Unit
    }
}
