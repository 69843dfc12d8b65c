package app.ui.screen

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import kotlinx.coroutines.delay
import kotlin.random.Random

@Composable
fun StaticNoise(modifier: Modifier) {
    val seed = remember { mutableIntStateOf(0) }
    LaunchedEffect(Unit) {
        // Each tick, 50 ms or about 20 per second, changes the seed and redraws the noise; the
        // loop ends only when this leaves composition.
        while (true) { delay(50L); seed.intValue++ }
    }
    Canvas(modifier = modifier, onDraw = {
        // Reading the seed here redraws the noise on every tick.
        val random = Random(seed.intValue)
        val cell = 4.dp.toPx()
        var y = 0f
        while (y < size.height) {
            var x = 0f
            while (x < size.width) {
                // Equal red, green and blue give gray, and nextFloat stays within the 0 to 1 range
                // Color accepts.
                val shade = random.nextFloat()
                drawRect(Color(shade, shade, shade), Offset(x, y), Size(cell, cell))
                x += cell
            }
            y += cell
        }
    })
}

fun assignFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

@Composable
fun epgDayLabel(day: String): String {
    // Any other value is shown unchanged.
    return when (day) {
        "MA" -> stringResource(R.string.epg_day_today)
        "HOLNAP" -> stringResource(R.string.epg_day_tomorrow)
        else -> day
    }
}
