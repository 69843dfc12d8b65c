package app.ui.lambdas

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.ui2.CupertinoIcon

// The names and parameter names the phone screens use for a font glyph drawn by CupertinoIcon.

@Composable
fun GlyphIcon(glyph: String, modifier: Modifier = Modifier, size: Dp, tint: Color) = CupertinoIcon(glyph, modifier, size, tint)

@Composable
fun fontIcon(glyph: String, modifier: Modifier = Modifier, size: Dp, color: Color) = CupertinoIcon(glyph, modifier, size, color)

@Composable
fun FontIcon(name: String, modifier: Modifier = Modifier, size: Dp, tint: Color) = CupertinoIcon(name, modifier, size, tint)
