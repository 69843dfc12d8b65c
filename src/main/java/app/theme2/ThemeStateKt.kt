/*
 * Holds the current palette in one Compose state and derives colors from it. withTonalAlpha maps
 * an alpha onto a curve over textPrimary, and onColorFor picks a color for a packed ARGB value;
 * both read the palette on each call.
 */
package app.theme2

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.util.lerp

/**
 * The state starts as DarkPalette. Since ThemeSetting equality is identity, assigning any other
 * instance notifies readers.
 */
val paletteState = mutableStateOf(DarkPalette)

// (input, alpha) breakpoints of the piecewise-linear curve used by withTonalAlpha
val tonalAlphaStops = floatArrayOf(
    0f, 0f,
    0.1f, 0.12f,
    0.2f, 0.42f,
    0.4f, 0.68f,
    0.6f, 0.84f,
    0.8f, 0.95f,
    1f, 1f
)

fun getPalette() = paletteState.value

fun withTonalAlpha(alpha: Float): Color {
    val base = getPalette().textPrimary
    val finalAlpha = if (getPalette().isDark) {
        val clampedAlpha = alpha.coerceIn(0f, 1f)
        var startIndex = 0
        // startIndex ends on the last breakpoint whose input is below the clamped value, or 0, and
        // at most 10, so startIndex + 3 stays within the 14 entries. For example, 0.3 stops at 4,
        // lerping from 0.42 to 0.68 by 0.5 to give 0.55.
        for (idx in 0 until (tonalAlphaStops.size - 2) step 2) {
            if (clampedAlpha > tonalAlphaStops[idx + 2]) {
                startIndex = idx + 2
            } else {
                break
            }
        }
        val fromVal = tonalAlphaStops[startIndex]
        val toVal = tonalAlphaStops[startIndex + 1]
        val fromAlpha = tonalAlphaStops[startIndex + 2]
        val toAlpha = tonalAlphaStops[startIndex + 3]
        if (fromVal == fromAlpha) toAlpha else lerp(
            toVal,
            toAlpha,
            (clampedAlpha - fromVal) / (fromAlpha - fromVal)
        )
    } else alpha
    return base.copy(alpha = finalAlpha)
}

fun onColorFor(containerColor: Long): Color {
    val palette = getPalette()
    return if (palette.isDark) {
        // Only the lowest byte, the blue channel in ARGB, is read: above 22 gives
        // primaryContainer, 14 to 22 gives secondary, and 13 or less gives background.
        val lightness = (containerColor and 0xFF).toInt()
        if (lightness > 13) {
            if (lightness > 22) palette.primaryContainer else palette.secondary
        } else palette.background
    } else {
        // Neutral dark grays get a slight blue tint; other colors pass through unchanged
        val r = ((containerColor shr 16) and 0xFF).toInt()
        val g = ((containerColor shr 8) and 0xFF).toInt()
        val b = (containerColor and 0xFF).toInt()
        // For 0xFF202020, r is 32 and the result is (28, 37, 51) with alpha 255.
        if (r != g || g != b || r == 0 || r > 64) Color(containerColor) else Color(
            (r - 4).coerceIn(0, 255),
            (r + 5).coerceIn(0, 255),
            (r + 19).coerceIn(0, 255),
            ((containerColor shr 24) and 0xFF).toInt()
        )
    }
}
