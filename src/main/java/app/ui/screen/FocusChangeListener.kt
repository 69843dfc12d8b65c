/*
 * Mirrors each focus change into a Compose boolean state and then passes the same focus flag to a
 * callback. Because it implements Function1, it can be used wherever a focus-changed lambda is
 * expected.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private class FocusChangeListener(
    private val onFocusChanged: ((Boolean) -> Unit)?,
    private val focusedState: MutableState<Boolean>,
    // 0 tolerates a missing callback; any other value requires one.
    private val variant: Int
) : Function1<FocusState, Unit> {

    override fun invoke(focusState: FocusState) {
        when(variant) {
            0 -> {
                val focused = focusState.isFocused
                // The state is written before the callback runs, so the callback already sees the
                // new value.
                focusedState.value = focused
                onFocusChanged?.invoke(focusState.isFocused)
            }
            else -> {
                focusedState.value = focusState.isFocused
                onFocusChanged!!.invoke(focusState.isFocused)
            }
        }
    }
}
