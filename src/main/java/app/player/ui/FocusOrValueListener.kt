/*
 * One callback for two event kinds, chosen by kind: 0 stores a clamped Float in valueState, any
 * other value stores FocusState.isFocused; onChange follows every float but only gained focus.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusOrValueListener(
    private val onChange: () -> Unit,
    private val valueState: MutableState<Any?>,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A value of 1.4 is stored as 1.0.
                val next = (value as Float).coerceIn(0.0f, 1.0f)
                valueState.value = next
                onChange.invoke()
            }

            else -> {
                val state = value as FocusState
                valueState.value = state.isFocused
                if (state.isFocused) {
                    onChange.invoke()
                }
            }
        }
    }
}
