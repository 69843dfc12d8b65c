/*
 * Runs one scale pulse on the given Animatable as a suspend block.
 */
package app.player.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

/** Snaps the scale to 1.05 and eases it back to 1 over 7 seconds. */
class ScalePulseCoroutine(private val scale: Animatable<Float, AnimationVector1D>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // snapTo cancels any animation still running on the Animatable, so each run restarts the
        // pulse from 1.05.
        scale.snapTo(1.05f)
        scale.animateTo(1f, animationSpec = tween(durationMillis = 7000, easing = EaseOut))
    }
}
