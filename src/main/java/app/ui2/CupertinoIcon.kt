package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Passes all four arguments through to b unchanged.
 */
@Composable fun CupertinoIcon(icon: String, modifier: Modifier = Modifier, size: Dp, tint: Color) = androidx.work.impl.s_2.b(icon, modifier, size, tint)
