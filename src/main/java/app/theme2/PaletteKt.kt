/*
 * Declares the two fixed palettes and read-only accessors for them and for the palette currently
 * held in paletteState. Field names follow ThemeSetting rather than the role each value ends up
 * in, since AppTheme reads onSecondaryContainer as primary and outline as error.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

/**
 * Navy is used by both palettes, directly and as alpha-scaled copies, so changing it recolors
 * fields in each.
 */
private val Navy = Color(0xFF0B1422)

/**
 * This set has isDark = false, so AppTheme builds its full ColorScheme branch for it, and
 * withTonalAlpha and onColorFor take their non-isDark paths.
 */
private val DefaultDarkPalette = ThemeSetting(
    isDark = false,
    background = Navy,
    surface = Color(0xFF16233A),
    primaryContainer = Color(0xFF1A2942),
    secondary = Color(0xFF101C2F),
    onSecondary = Color(0xFF132036),
    secondaryContainer = Color(0x0FFFFFFF),
    onSecondaryContainer = Color(0xFF7CC63C),
    tertiary = Color(0xFF5FA92E),
    onTertiary = Navy,
    tertiaryContainer = Color(0xFFB7E35A),
    onTertiaryContainer = Color(0xFFFF6B35),
    textPrimary = Color.White,
    onBackground = Color.White,
    textSecondary = Color(0x99FFFFFF),
    onSurface = Color(0x61FFFFFF),
    surfaceVariant = Color(0x3DFFFFFF),
    onSurfaceVariant = Color(0x1FFFFFFF),
    outline = Color(0xFFFF5252),
    outlineVariant = Color(0x0FFFFFFF),
    error = Color(0xFF7CC63C),
    onError = Color(0x407CC63C),
    errorContainer = Color(0xD9000000),
    onErrorContainer = Color(0xFF08101C),
    inverseSurface = Navy.copy(alpha = 0.45f),
    inverseOnSurface = Color(0xFF0E1828),
)

/**
 * Its isDark = true routes it through darkColorScheme and through the curve and gray-selection
 * paths in withTonalAlpha and onColorFor. Its text tiers are Navy at alphas 0.8, 0.64, 0.5 and
 * 0.25.
 */
private val DefaultLightPalette = ThemeSetting(
    isDark = true,
    background = Color(0xFFF2F6F9),
    surface = Color(0xFFFFFFFF),
    primaryContainer = Color(0xFFE5ECF2),
    secondary = Color(0xFFFFFFFF),
    onSecondary = Color(0xFFFFFFFF),
    secondaryContainer = Navy.copy(alpha = 0.1f),
    onSecondaryContainer = Color(0xFF5FA92E),
    tertiary = Color(0xFF5FA92E),
    onTertiary = Navy,
    tertiaryContainer = Color(0xFF7CC63C),
    onTertiaryContainer = Color(0xFFE85A24),
    textPrimary = Navy,
    onBackground = Navy,
    textSecondary = Navy.copy(alpha = 0.8f),
    onSurface = Navy.copy(alpha = 0.64f),
    surfaceVariant = Navy.copy(alpha = 0.5f),
    onSurfaceVariant = Navy.copy(alpha = 0.25f),
    outline = Color(0xFFD32F2F),
    outlineVariant = Navy.copy(alpha = 0.08f),
    error = Color(0xFF5FA92E),
    onError = Color(0x405FA92E),
    errorContainer = Color(0x8C000000),
    onErrorContainer = Color(0xFFFFFFFF),
    inverseSurface = Color.White.copy(alpha = 0.85f),
    inverseOnSurface = Color(0xFFFFFFFF),
)

/**
 * Both getters return the same shared instance on every read, and ThemeSetting holds only vals, so
 * no caller can change another caller's palette through it.
 */
val DarkPalette: ThemeSetting get() = DefaultDarkPalette
val LightPalette: ThemeSetting get() = DefaultLightPalette

/**
 * The palette in use, the same as getPalette().
 */
val palette: ThemeSetting get() = paletteState.value
