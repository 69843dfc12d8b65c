/*
 * Acts as a draw callback that fills a fixed Path with one solid Color on any DrawScope it
 * receives.
 */
package app.ui2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

class PathCanvasDrawer(
    val path: Path,
    val color: Color) : (DrawScope) -> Unit {
        override fun invoke(drawScope: DrawScope) {
            drawScope.drawPath(path = path, color = color)
        }
    }
