/*
 * Depending on mode, either stores a new noise seed or draws opaque grey static over the whole
 * draw area. The draw reads the stored seed, so the same seed always gives the same pattern.
 */
package app.player.ui

import android.graphics.Bitmap
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntSize
import java.util.Random

class NoiseSeedPainter(val seedState: MutableIntState, val mode: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (mode) {
            // stores a new noise seed
            0 -> seedState.intValue = arg as Int
            else -> {
                val drawScope = arg as DrawScope
                val drawW = drawScope.size.width.toInt()
                val drawH = drawScope.size.height.toInt()
                if (drawW <= 0 || drawH <= 0) return
                // Noise is made at a third of the size, so 300x150 becomes 100x50, then stretched
                // with FilterQuality.None so each pixel shows as a hard block. Areas under 3
                // pixels on a side draw nothing, as createBitmap needs positive sizes.
                val sW = drawW / 3; val sH = drawH / 3
                if (sW <= 0 || sH <= 0) return
                val bmp = Bitmap.createBitmap(
                    sW,
                    sH,
                    Bitmap.Config.ARGB_8888
                )
                val len = sW * sH; val px = IntArray(len)
                val rng = Random(seedState.intValue * 7919L)
                for (p in 0 until len) {
                    // Grey levels run from 30 to 229, with equal red, green and blue and full
                    // alpha.
                    val g = rng.nextInt(200) + 30
                    px[p] = -0x1000000 or (g shl 16) or (g shl 8) or g
                }
                bmp.setPixels(px, 0, sW, 0, 0, sW, sH)
                drawScope.drawImage(
                    bmp.asImageBitmap(),
                    dstSize = IntSize(drawW, drawH),
                    filterQuality = FilterQuality.None
                )
                // A new bitmap is made on every draw, and its native memory is released right
                // after drawing.
                bmp.recycle()
            }
        }
    }
}
