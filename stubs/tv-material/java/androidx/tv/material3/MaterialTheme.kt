// Stand-in for androidx.tv:tv-material, which no registry here serves: only the members this app calls.
package androidx.tv.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

internal val LocalColorScheme = staticCompositionLocalOf { darkColorScheme() }

@Composable
fun MaterialTheme(
    colorScheme: ColorScheme = LocalColorScheme.current,
    shapes: Shapes = LocalShapes.current,
    typography: Typography = LocalTypography.current,
    content: @Composable () -> Unit
) {
    // Unlike the library, this stub sets no default text style around the content.
    CompositionLocalProvider(
        LocalColorScheme provides colorScheme,
        LocalShapes provides shapes,
        LocalTypography provides typography,
        content = content
    )
}
