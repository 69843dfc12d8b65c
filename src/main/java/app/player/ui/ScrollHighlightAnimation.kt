/*
 * Scrolls the list to index, waits 150 ms, then plays the highlight value from 0 to 1 over 1400 ms
 * with ease-out.
 */
package app.player.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.delay

/**
 * Scrolls to the specified item and triggers the highlight animation.
 */
suspend fun ScrollHighlightAnimation(
    listState: LazyListState,
    index: Int,
    animatable: Animatable<Float, AnimationVector1D>
) {
    listState.animateScrollToItem(index)
    delay(150)
    // snapTo resets the value, so a repeated highlight starts at 0 rather than where the last one
    // stopped.
    animatable.snapTo(0f)
    animatable.animateTo(1f, tween(durationMillis = 1400, easing = EaseOut))
}
