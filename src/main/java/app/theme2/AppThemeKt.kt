/*
 * Builds the app's TV Material theme from whichever ThemeSetting the shared palette state holds.
 * AppTheme maps palette fields onto Material color roles, puts appFontFamily into every text style
 * of the ambient typography, and rounds the small, medium and large shapes. It then runs the
 * caller's content inside MaterialTheme with those three values. Because the palette state is read
 * during composition, assigning a new palette recomposes everything under AppTheme.
 */
@file:JvmName("AppThemeKt")
package app.theme2

import androidx.tv.material3.MaterialTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.tokens.ColorLightTokens as ColorTokens
import androidx.tv.material3.ColorScheme
import androidx.tv.material3.LocalShapes
import androidx.tv.material3.LocalTypography
import androidx.tv.material3.Shapes
import androidx.tv.material3.Typography
import androidx.tv.material3.darkColorScheme

/**
 * Each weight points at a font resource id, and Normal and Medium share the same id, so text at
 * those two weights uses one resource.
 */
val appFontFamily = FontFamily(
    Font(2131296261, FontWeight.Normal),
    Font(2131296261, FontWeight.Medium),
    Font(2131296260, FontWeight.SemiBold),
    Font(2131296262, FontWeight.Bold),
    Font(2131296258, FontWeight.ExtraBold),
    Font(2131296259, FontWeight.Black)
)

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // getPalette reads a Compose state value, which subscribes this composition to palette
    // changes.
    val palette = getPalette()
    // Scheme roles come from differently named palette fields: primary from onSecondaryContainer,
    // error from outline, and so on. Both branches use the same mapping, so edit
    // them together.
    val materialColors = if (palette.isDark) {
        // darkColorScheme fills every role not named here, such as the containers, tertiary and
        // scrim, with the library's dark defaults, and surfaceTint with its own default rather
        // than primary's source.
        darkColorScheme(
            primary = palette.onSecondaryContainer,
            onPrimary = palette.onTertiary,
            secondary = palette.onTertiaryContainer,
            background = palette.background,
            onBackground = palette.onBackground,
            surface = palette.surface,
            onSurface = palette.onBackground,
            surfaceVariant = palette.primaryContainer,
            onSurfaceVariant = palette.textSecondary,
            error = palette.outline
        )
    } else {
        // When isDark is false, every role is spelled out. The ten palette-driven roles are joined
        // by surfaceTint, which follows primary's source, and all the rest come from the library's
        // light color tokens.
        ColorScheme(
            primary = palette.onSecondaryContainer,
            onPrimary = palette.onTertiary,
            primaryContainer = ColorTokens.PrimaryContainer,
            onPrimaryContainer = ColorTokens.OnPrimaryContainer,
            inversePrimary = ColorTokens.InversePrimary,
            secondary = palette.onTertiaryContainer,
            onSecondary = ColorTokens.OnSecondary,
            secondaryContainer = ColorTokens.SecondaryContainer,
            onSecondaryContainer = ColorTokens.OnSecondaryContainer,
            tertiary = ColorTokens.Tertiary,
            onTertiary = ColorTokens.OnTertiary,
            tertiaryContainer = ColorTokens.TertiaryContainer,
            onTertiaryContainer = ColorTokens.OnTertiaryContainer,
            background = palette.background,
            onBackground = palette.onBackground,
            surface = palette.surface,
            onSurface = palette.onBackground,
            surfaceVariant = palette.primaryContainer,
            onSurfaceVariant = palette.textSecondary,
            surfaceTint = palette.onSecondaryContainer,
            inverseSurface = ColorTokens.InverseSurface,
            inverseOnSurface = ColorTokens.InverseOnSurface,
            error = palette.outline,
            onError = ColorTokens.OnError,
            errorContainer = ColorTokens.ErrorContainer,
            onErrorContainer = ColorTokens.OnErrorContainer,
            border = ColorTokens.Outline,
            borderVariant = ColorTokens.OutlineVariant,
            scrim = ColorTokens.Scrim
        )
    }

    // Each style keeps the size, weight and spacing it has in the ambient typography and only its
    // font family is replaced, so a theme set further up still controls sizes.
    val baseTypography = LocalTypography.current
    val customTypography = Typography(
        displayLarge = baseTypography.displayLarge.copy(fontFamily = appFontFamily),
        displayMedium = baseTypography.displayMedium.copy(fontFamily = appFontFamily),
        displaySmall = baseTypography.displaySmall.copy(fontFamily = appFontFamily),
        headlineLarge = baseTypography.headlineLarge.copy(fontFamily = appFontFamily),
        headlineMedium = baseTypography.headlineMedium.copy(fontFamily = appFontFamily),
        headlineSmall = baseTypography.headlineSmall.copy(fontFamily = appFontFamily),
        titleLarge = baseTypography.titleLarge.copy(fontFamily = appFontFamily),
        titleMedium = baseTypography.titleMedium.copy(fontFamily = appFontFamily),
        titleSmall = baseTypography.titleSmall.copy(fontFamily = appFontFamily),
        bodyLarge = baseTypography.bodyLarge.copy(fontFamily = appFontFamily),
        bodyMedium = baseTypography.bodyMedium.copy(fontFamily = appFontFamily),
        bodySmall = baseTypography.bodySmall.copy(fontFamily = appFontFamily),
        labelLarge = baseTypography.labelLarge.copy(fontFamily = appFontFamily),
        labelMedium = baseTypography.labelMedium.copy(fontFamily = appFontFamily),
        labelSmall = baseTypography.labelSmall.copy(fontFamily = appFontFamily)
    )

    // extraSmall and extraLarge stay as the ambient theme has them, while small, medium and large
    // become rounded corners of 8, 14 and 20 dp.
    val baseShapes = LocalShapes.current
    val customShapes = Shapes(
        extraSmall = baseShapes.extraSmall,
        small = RoundedCornerShape(8.dp),
        medium = RoundedCornerShape(14.dp),
        large = RoundedCornerShape(20.dp),
        extraLarge = baseShapes.extraLarge
    )

    // The arguments are positional, so they must stay in the library's colorScheme, shapes,
    // typography order.
    MaterialTheme(materialColors, customShapes, customTypography) {
        content()
    }
}
