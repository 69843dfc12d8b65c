/*
 * Fades and scales in each item after a delay staggered by index. Timing is measured from the
 * first item composed, through the shared start time.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Set by the first item to compose and never reset here, so every later item measures its elapsed
 * time from that moment; 0 means it is unset.
 */
var startTimeMillis = 0L

@Composable
fun StaggeredFadeIn(
    index: Int,
    modifier: Modifier,
    content: @Composable () -> Unit
) {
    val now = remember { System.currentTimeMillis() }
    if (startTimeMillis == 0L) startTimeMillis = now
    val elapsed = now - startTimeMillis

    // Skip the animation for items composed 800 ms or more after the first one
    if (elapsed >= 800) {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) { content() }
        return
    }

    // 50 ms per index, capped at 500 ms: index 4 waits 200 ms, while index 10 and above wait 500
    // ms.
    val delayMs = (index * 50).coerceAtMost(500)
    val alpha = remember { Animatable(0f) }
    // Starting at 0.08 means content is first drawn at 92% scale and grows to full size.
    val shrink = remember { Animatable(0.08f) }

    LaunchedEffect(Unit) {
        delay(delayMs.toLong())
        launch { fadeInCoroutine(alpha) }
        launch { shrink.animateTo(0f, tween(300, easing = EaseOut)) }
    }
    Box(
        modifier = modifier.alpha(alpha.value).graphicsLayer {
            // Content grows to full size as the remaining shrink reaches zero
            scaleX = 1f - shrink.value
            scaleY = 1f - shrink.value
        },
        contentAlignment = Alignment.TopStart
    ) { content() }
}
