/*
 * One callable class serves three roles, chosen by mode: a focus-change handler, a tap handler and
 * a draw routine for a row of bars. The constructors pack their arguments into target and source,
 * and invoke casts them back according to mode. The argument must therefore match: a FocusState
 * for mode 0, anything for mode 1, and a DrawScope for any other mode.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme2.getPalette
import navigation.isFocusedNamed
import kotlin.math.abs
import kotlin.math.sin

class FocusToggleDrawLambda private constructor(
    private val mode: Int,
    private val active: Boolean,
    private val target: Any?,
    private val source: Any?
) : (Any?) -> Unit {

    /**
     * For mode 0, target is the focused-flag state and state must be a MutableState<Boolean>. For
     * drawing modes, target must be a list of at least 30 numbers and state must hold a Number
     * phase.
     */
    constructor(active: Boolean, target: Any?, state: State<*>, mode: Int) : this(mode, active, target, state)

    /**
     * Always builds mode 1, with the boolean state as target and the click action as source.
     */
    constructor(
        active: Boolean,
        onClick: () -> Unit,
        state: MutableState<Boolean>
    ) : this(1, active, state, onClick)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        when (mode) {
            // Focus change: mirror focus into the state; when inactive, losing focus clears the flag
            0 -> {
                val fs = arg as FocusState
                (target as MutableState<Boolean>).value = isFocusedNamed(fs, "fs")
                if (!active && !fs.hasFocus) {
                    (source as MutableState<Boolean>).value = false
                }
            }
            // Tap: run the action when active, otherwise toggle the state
            1 -> {
                if (active) {
                    (source as () -> Unit)()
                } else {
                    val state = target as MutableState<Boolean>
                    state.value = !state.value
                }
            }
            // Draws 30 rounded bars; their heights follow the phase state while active
            else -> {
                val scope = arg as DrawScope
                val barWidth = scope.density * 4.0f
                val gap = scope.density * 2.0f
                val step = barWidth + gap
                // Centers the bars: 30 bars take 30 steps minus one trailing gap. At density 2
                // that is 30*12-4 = 356 px, so startX = (width-356)/2.
                val startX = (scope.size.width - (30 * step - gap)) / 2.0f
                val maxBarHeight = scope.size.height * 0.4f
                val centerY = scope.size.height / 2.0f
                for (i in 0 until 30) {
                    val level = if (active) {
                        // The level stays between 0.3 and 1.0, and each bar is shifted by 0.5 rad
                        // of phase from the previous one, which makes a wave move across the row
                        // as the phase changes.
                        abs(sin(i * 0.5f + ((source as State<*>).value as Number).toFloat())) * 0.7f + 0.3f
                    } else {
                        0.1f
                    }
                    val minBarHeight = scope.density * 40.0f / 3.0f
                    // The height is the list value times 40% of the canvas height times level,
                    // plus a floor of density*40/3 px. The floor keeps even a zero value visible
                    // as a short bar.
                    val barHeight = ((target as List<*>)[i] as Number).toFloat() * maxBarHeight * level + minBarHeight
                    scope.drawRoundRect(
                        color = getPalette().accent.copy(alpha = level * 0.5f + 0.5f),
                        topLeft = Offset(i * step + startX, centerY - barHeight / 2.0f),
                        size = Size(barWidth, barHeight),
                        cornerRadius = CornerRadius(barWidth / 2.0f)
                    )
                }
            }
        }
    }
}
