package app.ui.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import app.ui2.MutableStateUpdater
import java.util.Locale

// Upper-cased dashboard title; the font size state is reset whenever the title changes.
val DashboardTitleContent: @Composable AnimatedContentScope.(String) -> Unit = { title ->
    var maxFontSize = remember(title) { mutableStateOf(34f) }
    val text = title.uppercase(Locale.ROOT)
    val modifier = Modifier.fillMaxWidth(fraction = 0.72f)
    val style = TextStyle(shadow = Shadow(Color.Black.copy(alpha = 0.8f), Offset(0.0f, 2.0f), 4.0f))
    Text(
        text         = text,
        modifier     = modifier,
        color        = Color.White,
        fontSize     = (maxFontSize.value).sp,
        fontWeight   = FontWeight.Black,
        letterSpacing = (-1).sp,
        lineHeight   = (maxFontSize.value + 2f).sp,
        overflow     = TextOverflow.Ellipsis,
        maxLines     = 2,
        onTextLayout = remember(maxFontSize) { MutableStateUpdater(maxFontSize as MutableState<Any?>, 5) } as (TextLayoutResult) -> Unit,
        style        = style
    )
}
