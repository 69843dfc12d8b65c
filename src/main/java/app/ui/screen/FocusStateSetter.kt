/*
 * Implements a one-argument callback whose mode, fixed when it is built, picks how the argument is
 * cast and what is written into one shared mutable state. Most modes take a FocusState and store
 * either its hasFocus flag or the result of isFocusedNamed with a label. The others store a
 * function, clear the state on focus loss, set or clear a search marker, or decide whether content
 * is drawn. Since the cast depends on the mode, an argument of the wrong type throws
 * ClassCastException.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import navigation.isFocusedNamed

// Shared callback that writes focus related values into [state]; [mode] selects the behaviour.
class FocusStateSetter(val state: MutableState<Any?>, val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(input: Any?): Unit {
        when (mode) {
            // Stores the function object itself without calling it.
            0 -> state.value = input as Function0<*>
            1 -> {
                val focusState = input as FocusState
                // Only a loss of focus writes here; gaining focus leaves the current value as it
                // is.
                if (!focusState.hasFocus) {
                    state.value = null
                }
            }
            2 -> if (input as Boolean) {
                state.value = "SEARCH"
            } else {
                // Clears only while the state still holds the search marker, so another value
                // written by a different owner of this state survives; for example state "X" with
                // input false stays "X".
                if (state.value as String? == "SEARCH") {
                    state.value = null
                }
            }
            3 -> state.value = isFocusedNamed(input as FocusState, "it")
            // Modes 4 and 28 store the raw hasFocus flag instead of calling isFocusedNamed.
            4 -> state.value = (input as FocusState).hasFocus
            5 -> state.value = isFocusedNamed(input as FocusState, "it")
            6 -> state.value = isFocusedNamed(input as FocusState, "it")
            7 -> state.value = isFocusedNamed(input as FocusState, "fs")
            8 -> state.value = isFocusedNamed(input as FocusState, "it")
            9 -> state.value = isFocusedNamed(input as FocusState, "it")
            10 -> state.value = isFocusedNamed(input as FocusState, "fs")
            11 -> state.value = isFocusedNamed(input as FocusState, "it")
            12 -> {
                val drawScope = input as ContentDrawScope
                // Content is drawn only while the flag is true; otherwise this node draws nothing.
                // The state must hold a non-null Boolean here, or the cast throws.
                if (state.value as Boolean) {
                    drawScope.drawContent()
                }
            }
            13 -> state.value = isFocusedNamed(input as FocusState, "it")
            14 -> state.value = isFocusedNamed(input as FocusState, "it")
            15 -> state.value = isFocusedNamed(input as FocusState, "it")
            16 -> state.value = isFocusedNamed(input as FocusState, "it")
            17 -> state.value = isFocusedNamed(input as FocusState, "it")
            18 -> state.value = isFocusedNamed(input as FocusState, "it")
            19 -> state.value = isFocusedNamed(input as FocusState, "it")
            20 -> state.value = isFocusedNamed(input as FocusState, "it")
            21 -> state.value = isFocusedNamed(input as FocusState, "it")
            22 -> state.value = isFocusedNamed(input as FocusState, "it")
            23 -> state.value = isFocusedNamed(input as FocusState, "it")
            24 -> state.value = isFocusedNamed(input as FocusState, "it")
            25 -> state.value = isFocusedNamed(input as FocusState, "fs")
            26 -> state.value = isFocusedNamed(input as FocusState, "it")
            27 -> state.value = isFocusedNamed(input as FocusState, "it")
            28 -> state.value = (input as FocusState).hasFocus
            else -> state.value = isFocusedNamed(input as FocusState, "it")
        }
    }
}
