/*
 * Wraps one action in a one-argument callback whose behaviour depends on kind. Some kinds register
 * the action as a DisposableEffect cleanup; the others cast the argument, pass it on and return
 * Unit.
 */
package app.player.ui

import androidx.compose.ui.unit.IntSize
import androidx.compose.runtime.DisposableEffectScope

class EffectFactory(private val action: (Any?) -> Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Kinds 0, 1, 2, 5, 6 and 7 run nothing now. action(Unit) runs only when the effect
            // leaves composition or restarts, and the onDispose result is returned.
            0 -> {
                (p1 as DisposableEffectScope).onDispose { action(Unit) }
            }

            1 -> {
                (p1 as DisposableEffectScope).onDispose { action(Unit) }
            }

            2 -> {
                (p1 as DisposableEffectScope).onDispose {
                    action(Unit)
                }
            }

            3 -> {
                // Only the width in pixels reaches the action, and the height is dropped.
                val size = p1 as IntSize
                action(size.width)
                Unit
            }

            4 -> {
                val value = p1 as String
                action(value)
                Unit
            }

            5 -> {
                (p1 as DisposableEffectScope).onDispose { action(Unit) }
            }

            6 -> {
                (p1 as DisposableEffectScope).onDispose { action(Unit) }
            }

            7 -> {
                (p1 as DisposableEffectScope).onDispose { action(Unit) }
            }

            else -> {
                val url = p1 as String
                action(url)
                Unit
            }
        }
    }
}
