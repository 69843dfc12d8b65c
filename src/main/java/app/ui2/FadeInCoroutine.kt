/*
 * Animates the given value from where it is to 1 over 300 ms with ease-out, suspending until it
 * finishes.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween

suspend fun fadeInCoroutine(a: Animatable<Float, AnimationVector1D>) {
    a.animateTo(1f, tween(durationMillis = 300, easing = EaseOut))
}
