/*
 * One callback class stands in for many state setters, picked by case index. Each case writes into
 * the shared MutableState: the value as is, the value cast to a type, an IntSize reduced to its
 * width, or a FocusState reduced to isFocused. Cases 15 and 17 ignore the value and negate the
 * current Boolean instead. A value of the wrong type for its case throws ClassCastException.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.IntSize
import app.search.SearchFilters

internal class StateSetter(state: MutableState<*>, val caseIndex: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    val state = state as MutableState<Any?>

    /**
     * This cast throws if the state holds null or a non-Boolean, so case 15 needs a Boolean
     * already in the state.
     */
    private fun toggleState(state: MutableState<Any?>): Boolean = state.value as Boolean

    /**
     * Null or any non-true value counts as false, so case 17 turns it into true.
     */
    private fun switchState(state: MutableState<Any?>): Boolean = state.value == true

    override fun invoke(value: Any?) {
        when (caseIndex) {
 0 -> state.value = (value as IntSize).width
 1 -> state.value = value
 2 -> state.value = value as String
 3 -> state.value = value as SearchFilters
 4 -> state.value = value as Boolean
 5 -> state.value = value
 6 -> state.value = value
 7 -> state.value = value
 8 -> state.value = value
 9 -> state.value = value
 10 -> state.value = (value as FocusState).isFocused
 11 -> state.value = (value as FocusState).isFocused
 12 -> state.value = value as String
 13 -> state.value = (value as FocusState).isFocused
 14 -> state.value = (value as FocusState).isFocused
 15 -> state.value = !toggleState(state)
 16 -> state.value = value as Int
 17 -> state.value = !switchState(state)
 18 -> state.value = (value as FocusState).isFocused
 19 -> state.value = (value as FocusState).isFocused
 20 -> state.value = (value as FocusState).isFocused
 21 -> state.value = (value as FocusState).isFocused
 22 -> state.value = (value as FocusState).isFocused
 23 -> state.value = (value as FocusState).isFocused
 24 -> state.value = (value as FocusState).isFocused
 25 -> state.value = (value as FocusState).isFocused
 26 -> state.value = (value as FocusState).isFocused
 27 -> state.value = (value as FocusState).isFocused
 28 -> state.value = (value as FocusState).isFocused
 else -> state.value = (value as FocusState).isFocused
        }
    }
}
