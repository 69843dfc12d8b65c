/*
 * Holds one complete set of theme colors plus an isDark flag, and exposes role-named getters that
 * alias the stored fields.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

/**
 * This is a plain class rather than a data class, so two instances compare equal only when they
 * are the same object.
 */
class ThemeSetting(
    val isDark: Boolean,
    val background: Color,
    val surface: Color,
    val primaryContainer: Color,
    val secondary: Color,
    val onSecondary: Color,
    val secondaryContainer: Color,
    val onSecondaryContainer: Color,
    val tertiary: Color,
    val onTertiary: Color,
    val tertiaryContainer: Color,
    val onTertiaryContainer: Color,
    val textPrimary: Color,
    val onBackground: Color,
    val textSecondary: Color,
    val onSurface: Color,
    val surfaceVariant: Color,
    val onSurfaceVariant: Color,
    val outline: Color,
    val outlineVariant: Color,
    val error: Color,
    val onError: Color,
    val errorContainer: Color,
    val onErrorContainer: Color,
    val inverseSurface: Color,
    val inverseOnSurface: Color
) {
    // Role names callers read; primary and onPrimary are the fields AppTheme puts in those roles.
    val primary get() = onSecondaryContainer
    val onPrimary get() = onTertiary
    /**
     * accent, focusBorder and glow read onSecondaryContainer, the same field as primary, so
     * changing that field moves all four.
     */
    val accent get() = onSecondaryContainer
    val accentVariant get() = tertiary
    val onAccent get() = onTertiary
    val focusBorder get() = onSecondaryContainer
    val hint get() = onSurface
    val divider get() = outlineVariant
    /**
     * sidebarBackground reads secondary, which AppTheme does not pass to Material, so only direct
     * readers of this getter see it.
     */
    val sidebarBackground get() = secondary
    val foreground get() = textPrimary
    val glow get() = onSecondaryContainer
}
