package app.ui2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * Draws the icon glyph as text in tint, with size as its font size.
 */
@JvmName("CupertinoIcon")
@Composable fun CupertinoIcon(icon: String, modifier: Modifier = Modifier, size: Dp, tint: Color) = Text(icon, modifier, color = tint, fontSize = with(LocalDensity.current) { size.toSp() })
