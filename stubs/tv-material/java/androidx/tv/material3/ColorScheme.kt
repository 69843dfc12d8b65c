// Stand-in for androidx.tv:tv-material, which no registry here serves: only the members this app calls.
package androidx.tv.material3

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * This stub's scheme has fixed vals and no copy function, unlike the library's, whose roles are
 * observable state and which offers copy.
 */
@Immutable
class ColorScheme(
    val primary: Color,
    val onPrimary: Color,
    val primaryContainer: Color,
    val onPrimaryContainer: Color,
    val inversePrimary: Color,
    val secondary: Color,
    val onSecondary: Color,
    val secondaryContainer: Color,
    val onSecondaryContainer: Color,
    val tertiary: Color,
    val onTertiary: Color,
    val tertiaryContainer: Color,
    val onTertiaryContainer: Color,
    val background: Color,
    val onBackground: Color,
    val surface: Color,
    val onSurface: Color,
    val surfaceVariant: Color,
    val onSurfaceVariant: Color,
    val surfaceTint: Color,
    val inverseSurface: Color,
    val inverseOnSurface: Color,
    val error: Color,
    val onError: Color,
    val errorContainer: Color,
    val onErrorContainer: Color,
    val border: Color,
    val borderVariant: Color,
    val scrim: Color
)

// Defaults are the Material baseline dark roles.
fun darkColorScheme(
    primary: Color = Color(0xFFD0BCFF),
    onPrimary: Color = Color(0xFF381E72),
    primaryContainer: Color = Color(0xFF4F378B),
    onPrimaryContainer: Color = Color(0xFFEADDFF),
    inversePrimary: Color = Color(0xFF6750A4),
    secondary: Color = Color(0xFFCCC2DC),
    onSecondary: Color = Color(0xFF332D41),
    secondaryContainer: Color = Color(0xFF4A4458),
    onSecondaryContainer: Color = Color(0xFFE8DEF8),
    tertiary: Color = Color(0xFFEFB8C8),
    onTertiary: Color = Color(0xFF492532),
    tertiaryContainer: Color = Color(0xFF633B48),
    onTertiaryContainer: Color = Color(0xFFFFD8E4),
    background: Color = Color(0xFF1C1B1F),
    onBackground: Color = Color(0xFFE6E1E5),
    surface: Color = Color(0xFF1C1B1F),
    onSurface: Color = Color(0xFFE6E1E5),
    surfaceVariant: Color = Color(0xFF49454F),
    onSurfaceVariant: Color = Color(0xFFCAC4D0),
    surfaceTint: Color = primary,
    inverseSurface: Color = Color(0xFFE6E1E5),
    inverseOnSurface: Color = Color(0xFF313033),
    error: Color = Color(0xFFF2B8B5),
    onError: Color = Color(0xFF601410),
    errorContainer: Color = Color(0xFF8C1D18),
    onErrorContainer: Color = Color(0xFFF9DEDC),
    border: Color = Color(0xFF938F99),
    borderVariant: Color = Color(0xFF49454F),
    scrim: Color = Color(0xFF000000)
) = ColorScheme(
    primary, onPrimary, primaryContainer, onPrimaryContainer, inversePrimary,
    secondary, onSecondary, secondaryContainer, onSecondaryContainer,
    tertiary, onTertiary, tertiaryContainer, onTertiaryContainer,
    background, onBackground, surface, onSurface, surfaceVariant, onSurfaceVariant, surfaceTint,
    inverseSurface, inverseOnSurface, error, onError, errorContainer, onErrorContainer,
    border, borderVariant, scrim
)
