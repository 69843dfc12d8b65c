package app.player.compose

import androidx.compose.runtime.MutableState

/** Counter helpers for Int states. */
object StateCounters {
    /** Writes current + step into state, e.g. to count a failed PIN attempt. */
    fun add(current: Int, step: Int, state: MutableState<Int>) {
        state.value = current + step
    }
}
