package screens

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import app.theme2.appFontFamily
import app.theme2.getPalette

/** The phone layout's theme: Material 3 in the palette's colours and the app font, around the content. */
object ForwardAction {
    @JvmStatic
    @Composable
    fun content(content: @Composable () -> Unit) {
        val palette = getPalette()
        // The same role mapping as AppTheme uses for the TV theme.
        val base = if (palette.isDark) darkColorScheme() else lightColorScheme()
        val colors = base.copy(
            primary = palette.onSecondaryContainer,
            onPrimary = palette.onTertiary,
            secondary = palette.onTertiaryContainer,
            background = palette.background,
            onBackground = palette.onBackground,
            surface = palette.surface,
            onSurface = palette.onBackground,
            surfaceVariant = palette.primaryContainer,
            onSurfaceVariant = palette.textSecondary,
            error = palette.outline,
        )
        MaterialTheme(colorScheme = colors) {
            ProvideTextStyle(LocalTextStyle.current.copy(fontFamily = appFontFamily), content)
        }
    }
}
