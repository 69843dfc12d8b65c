/*
 * Scrolls the list to index, waits 150ms, then restarts the animatable from 0 to 1 over 1400ms
 * with EaseOut. Snapping to 0 first restarts the animation even if the value is already 1.
 */
package app.ui.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.delay

suspend fun ScrollToItemFadeIn(
    listState: LazyListState,
    index: Int,
    animatable: Animatable<Float, AnimationVector1D>
) {
    listState.animateScrollToItem(index)
    delay(150L)
    animatable.snapTo(0f)
    animatable.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = 1400,
            easing = EaseOut
        )
    )
}
