package app.player.ui

import androidx.compose.runtime.MutableState

/** A no-argument callback. */
typealias Action = () -> Unit

// Kinds 0 and 2 set [state] to [value]; the others toggle it between [value] and null.
internal class StateSetter2(private val value: String?,
                            private val state: MutableState<String?>,
                            private val kind: Int) : Action {
    override fun invoke() {
        when (kind) {
            0, 2 -> state.value = value
            else -> {
                val current = state.value
                // Invoking twice with the same value clears the state back to null.
                state.value = if (current == value) null else value
            }
        }
    }
}
