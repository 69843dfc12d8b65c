/*
 * Function object that writes its argument into a shared MutableState, with kind choosing the
 * cast: sixteen kinds store isFocusedNamed of a FocusState, others store a Boolean, String,
 * nullable function or the raw value, and kind 5 adjusts a stored font size.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.TextLayoutResult
import navigation.isFocusedNamed

class MutableStateUpdater(val state: MutableState<Any?>, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0, 1, 2, 3, 4, 6, 7, 9, 10, 11, 12, 13, 14, 15, 16, 17 -> {
            state.value = isFocusedNamed(p1 as FocusState, "it")
            Unit
        }
        19, 25, 27 -> {
            // Nullable cast, so passing null clears the stored function.
            state.value = p1 as Function2<*, *, *>?
            Unit
        }
        5 -> {
            // Shrinks the stored font size step by step while the text overflows, down to 24
            val result = p1 as TextLayoutResult
            // The check comes before subtracting: 30 with overflow steps to 28, 26, then 24 and
            // stops, while 25 steps once to 23.
            if (result.hasVisualOverflow && (state.value as Number).toFloat() > 24f) {
                state.value = (state.value as Number).toFloat() - 2f
            }
            Unit
        }
        8 -> {
            state.value = p1 as Boolean
            Unit
        }
        21, 24 -> {
            state.value = p1 as Boolean
            Unit
        }
        23 -> {
            state.value = p1
            Unit
        }
        22 -> {
            state.value = p1 as String
            Unit
        }
        18, 20, 26, 28 -> {
            state.value = p1 as Function0<*>?
            Unit
        }
        else -> {
            // Kinds not listed, such as 29, store a nullable two-argument function.
            state.value = p1 as Function2<*, *, *>?
            Unit
        }
    }
}
