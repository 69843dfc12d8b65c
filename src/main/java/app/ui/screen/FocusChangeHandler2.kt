/*
 * Mirrors isFocused into a shared state, reports it, and calls a gain callback. The argument order
 * of the two public constructors picks the mode: gain-then-change gives mode 0, which fires only
 * on unfocused-to-focused transitions, and change-then-gain gives mode 1, which fires on every
 * focused event.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Focus handler: stores isFocused in [focusedState], reports it to [onFocusChange] and calls [onFocusGained]. */
class FocusChangeHandler2 private constructor(
    private val mode: Int,
    private val onFocusGained: () -> Unit,
    private val onFocusChange: (Boolean) -> Unit,
    private val focusedState: MutableState<Boolean>,
) : (FocusState) -> Unit {

    /** Calls [onFocusGained] only when focus is newly gained. */
    constructor(
        onFocusGained: () -> Unit,
        onFocusChange: (Boolean) -> Unit,
        focusedState: MutableState<Boolean>,
    ) : this(0, onFocusGained, onFocusChange, focusedState)

    /** Calls [onFocusGained] on every focused event. */
    constructor(
        onFocusChange: (Boolean) -> Unit,
        onFocusGained: () -> Unit,
        focusedState: MutableState<Boolean>,
    ) : this(1, onFocusGained, onFocusChange, focusedState)

    override fun invoke(focusState: FocusState) {
        when (mode) {
            0 -> {
                // The stored value is read before it is overwritten, since updating first would
                // hide the transition; for example, stored false then focused fires, and stored
                // true then focused does not.
                if (focusState.isFocused && !focusedState.value) onFocusGained()
                focusedState.value = focusState.isFocused
                onFocusChange(focusState.isFocused)
            }
            else -> {
                focusedState.value = focusState.isFocused
                onFocusChange(focusState.isFocused)
                if (focusState.isFocused) onFocusGained()
            }
        }
    }
}
