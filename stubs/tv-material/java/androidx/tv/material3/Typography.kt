// Stand-in for androidx.tv:tv-material, which no registry here serves: only the members this app calls.
package androidx.tv.material3

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Styles here carry no letter spacing or font family, unlike the library's typography tokens,
 * which set both.
 */
private fun style(size: TextUnit, lineHeight: TextUnit, weight: FontWeight = FontWeight.Normal) =
    TextStyle(fontSize = size, lineHeight = lineHeight, fontWeight = weight)

// Defaults follow the Material type scale.
@Immutable
class Typography(
    val displayLarge: TextStyle = style(57.sp, 64.sp),
    val displayMedium: TextStyle = style(45.sp, 52.sp),
    val displaySmall: TextStyle = style(36.sp, 44.sp),
    val headlineLarge: TextStyle = style(32.sp, 40.sp),
    val headlineMedium: TextStyle = style(28.sp, 36.sp),
    val headlineSmall: TextStyle = style(24.sp, 32.sp),
    val titleLarge: TextStyle = style(22.sp, 28.sp),
    val titleMedium: TextStyle = style(16.sp, 24.sp, FontWeight.Medium),
    val titleSmall: TextStyle = style(14.sp, 20.sp, FontWeight.Medium),
    val bodyLarge: TextStyle = style(16.sp, 24.sp),
    val bodyMedium: TextStyle = style(14.sp, 20.sp),
    val bodySmall: TextStyle = style(12.sp, 16.sp),
    val labelLarge: TextStyle = style(14.sp, 20.sp, FontWeight.Medium),
    val labelMedium: TextStyle = style(12.sp, 16.sp, FontWeight.Medium),
    val labelSmall: TextStyle = style(11.sp, 16.sp, FontWeight.Medium)
)

val LocalTypography = staticCompositionLocalOf { Typography() }
