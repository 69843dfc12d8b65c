/*
 * MainActivityContent uses these two 300 ms fades for both push and pop, so forward and back
 * navigation look the same.
 */
package navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

/** The cross-fade between navigation destinations. */
object TransitionSpec {
    val enterTransition: EnterTransition = fadeIn(tween(300))
    val exitTransition: ExitTransition = fadeOut(tween(300))
}
